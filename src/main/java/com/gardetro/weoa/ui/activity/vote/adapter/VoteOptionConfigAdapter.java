/*
 * Backs the editable option list used when creating a vote. Each row's EditText writes its text
 * into the Option at the row's position through a TextWatcher, so the Option list is what
 * getOptionContent and getOptionCount read. Rows after the first two show a delete icon. A click
 * on it passes the row position to the registered OnOptionDeleteListener, which decides what to
 * remove.
 */
package com.gardetro.weoa.ui.activity.vote.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.vote.listener.OnOptionDeleteListener;

import java.util.List;

/**
 * 投票选项配置的适配器
 * 用于投票发起时对于选项内容的处理
 * 
 */
public class VoteOptionConfigAdapter extends ArrayAdapter<VoteOptionConfigAdapter.Option> {

	/**
	 * Null until set; delete clicks then do nothing.
	 */
	private OnOptionDeleteListener onOptionDeleteListener;

	public void setOnOptionDeleteListener(OnOptionDeleteListener onOptionDeleteListener) {
		this.onOptionDeleteListener = onOptionDeleteListener;
	}

	public VoteOptionConfigAdapter(Context context, List<Option> options) {
		super(context, R.layout.activity_vote_release_option_list_item, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_vote_release_option_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder's position is recorded below before setText, because setText fires the
		// TextWatcher, which writes into the item at the stored position. In the other order, a
		// reused row would copy this option's text into the option it showed before.
		Option optionValue = getItem(position);
		// 前两个选项不显示删除按钮
		holder.deleteImageView.setVisibility(position > 1 ? View.VISIBLE : View.INVISIBLE);
		// 记录当前位置
		holder.setPosition(position);
		// 初始化选项内容
		holder.optionEditText.setText(optionValue.getText());
		// The hint is built from the position, not from Option.getHint: position 0 gives "选项1".
		holder.optionEditText.setHint(String.format("选项%d", position + 1));
		return convertView;
	}

	/**
	 * 返回选项内容
	 */
	public String getOptionContent() {
		// Only non-empty texts are kept, each followed by ';'. Example: texts "A", "" and "B" give
		// "A;B;". With no text at all the result is empty.
		StringBuilder optoinBuilder = new StringBuilder();
		for (int i = 0; i < getCount(); i++) {
			Option option = getItem(i);
			if (!TextUtils.isEmpty(option.getText())) {
				optoinBuilder.append(option.getText()).append(";");
			}
		}
		return optoinBuilder.toString();
	}

	/**
	 * 返回选项个数
	 */
	public int getOptionCount() {
		// This counts the same non-empty texts getOptionContent keeps; for the example above it
		// gives 2.
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			Option option = getItem(i);
			if (!TextUtils.isEmpty(option.getText())) {
				count++;
			}
		}
		return count;
	}

	public static class Option {

		/**
		 * Text typed into the row; null until the user types, which TextUtils.isEmpty treats as
		 * empty.
		 */
		private String text;

		private String hint;

		public Option() {
		}

		public Option(String hint) {
			this.hint = hint;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getHint() {
			return hint;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}

	}

	private class ViewHolder {

		ImageView deleteImageView;
		EditText optionEditText;
		/**
		 * Position of the item this holder currently shows. The listeners read it when an event
		 * fires, not when they were created.
		 */
		private int position;

		public ViewHolder(View view) {
			deleteImageView = (ImageView) view.findViewById(R.id.imv_vote_delete);
			deleteImageView.setClickable(true);
			// Field initializers run before the constructor body, so both listeners already exist
			// here. They are attached once per holder and reused for every position it later
			// shows.
			deleteImageView.setOnClickListener(onDeleteClickListener);
			optionEditText = (EditText) view.findViewById(R.id.et_vote_option);
			optionEditText.addTextChangedListener(optionTextWatcher);
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (onOptionDeleteListener != null) {
					// The holder's stored position is passed, not anything taken from the clicked
					// view.
					onOptionDeleteListener.onDeleteClick(view, getPosition());
				}
			}
		};

		private TextWatcher optionTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This also runs when getView calls setText, writing the same text back into the
				// item.
				getItem(getPosition()).setText(s.toString());
			}
		};
	}

}
