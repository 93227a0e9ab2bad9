/*
 * Lists a vote's options in one of two modes held by the adapter. In MODE_VOTE, each row shows a
 * selection marker and hides the counts. In MODE_RESULT, each row shows its count as a number and
 * as a progress bar measured against the total, and marks only the chosen options. setMode only
 * stores the value; rows change on their next getView, for example after notifyDataSetChanged.
 * Selection lives in each OptionStatus's status field, which getSelectOption reads and
 * clearSelectOption resets.
 */
package com.gardetro.weoa.ui.activity.vote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardetro.weoa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票明细页面切换的适配器 当用户还未参与投票时为投票模式 在用户已经参与投票或者投票已经截止时为结果模式 显示投票结果
 * 
 */
public class VoteOptionAdapter extends ArrayAdapter<VoteOptionAdapter.OptionStatus> {

	public static final int MODE_VOTE = 0;
	public static final int MODE_RESULT = 1;
	/**
	 * An int field starts at 0, so a new adapter is in MODE_VOTE until setMode is called.
	 */
	private int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public VoteOptionAdapter(Context context, List<OptionStatus> options) {
		super(context, R.layout.activity_vote_detail_option_item, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hodler = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_vote_detail_option_item, parent, false);
			hodler = new ViewHolder(convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}
		OptionStatus option = getItem(position);
		// The marker is set first and the count views' visibility second, and both read the same
		// mode value.
		hodler.initOptionStatus(option);
		hodler.setMode(mode);
		return convertView;
	}

	/**
	 * 获取当前已选择的选项
	 */
	public List<OptionStatus> getSelectOption() {
		// Items are scanned in list order and the same OptionStatus objects are returned, so
		// changing them changes the adapter's items. The result is empty when nothing is selected.
		List<OptionStatus> options = new ArrayList<VoteOptionAdapter.OptionStatus>();
		for (int i = 0; i < getCount(); i++) {
			OptionStatus optionStatus = getItem(i);
			if (optionStatus.getStatus() == OptionStatus.STATUS_SELECTED) {
				options.add(optionStatus);
			}
		}
		return options;
	}

	/**
	 * 将已选择的重新设置为未选择
	 */
	public void clearSelectOption() {
		// Only the status fields change here; nothing is redrawn until the list refreshes its
		// rows.
		List<OptionStatus> options = getSelectOption();
		for (OptionStatus option : options) {
			option.setStatus(OptionStatus.STATUS_NO_SELECT);
		}
	}

	/**
	 * Holds one option's text, the vote total it is measured against, its own count, and whether
	 * it is chosen.
	 */
	public static class OptionStatus {

		public static final int STATUS_NO_SELECT = 0;
		public static final int STATUS_SELECTED = 1;

		private String optionContent;

		/**
		 * Used as the progress bar maximum, with count as the progress.
		 */
		private int total;
		private int count;

		private int status;

		public String getOptionContent() {
			return optionContent;
		}

		public void setOptionContent(String optionContent) {
			this.optionContent = optionContent;
		}

		public int getTotal() {
			return total; 
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	private class ViewHolder {

		ProgressBar optionCountProgressBar;
		ImageView optionStatusImageView;

		TextView optionContentTextView;
		TextView optionCountTextView;
		TextView optionCountUnitTextView;

		public ViewHolder(View view) {
			optionCountProgressBar = (ProgressBar) view.findViewById(R.id.pb_option_selection_count);
			optionStatusImageView = (ImageView) view.findViewById(R.id.imv_option_status);
			optionContentTextView = (TextView) view.findViewById(R.id.tv_option_content);
			optionCountTextView = (TextView) view.findViewById(R.id.tv_option_selection_count);
			optionCountUnitTextView = (TextView) view.findViewById(R.id.tv_option_count_unit);
		}

		public void initOptionStatus(OptionStatus option) {

			optionContentTextView.setText(option.getOptionContent());
			// Example: with a total of 8 and a count of 2, the bar is one quarter full and the
			// number shows 2.
			optionCountProgressBar.setMax(option.getTotal());
			optionCountProgressBar.setProgress(option.getCount());
			optionCountTextView.setText(String.valueOf(option.getCount()));

			// getMode reads the outer adapter's mode, the same value getView passes to setMode.
			if (getMode() == MODE_VOTE) {
				if (option.getStatus() == OptionStatus.STATUS_SELECTED) {
					optionStatusImageView.setImageResource(R.drawable.vote_icon_selected);
					optionStatusImageView.setVisibility(View.VISIBLE);
				} else {
					optionStatusImageView.setImageResource(R.drawable.vote_icon_unselect);
				}
			} else {
				// In result mode only chosen options show the already-voted icon. The others use
				// INVISIBLE, which keeps the icon's space so the text does not shift.
				if (option.getStatus() == OptionStatus.STATUS_SELECTED) {
					optionStatusImageView.setVisibility(View.VISIBLE);
					optionStatusImageView.setImageResource(R.drawable.vote_icon_selected_alread);
				} else {
					optionStatusImageView.setVisibility(View.INVISIBLE);
				}
			}
		}

		public void setMode(int mode) {
			// INVISIBLE rather than GONE keeps the row's layout the same size in both modes.
			optionCountProgressBar.setVisibility(mode == MODE_VOTE ? View.INVISIBLE : View.VISIBLE);
			optionCountTextView.setVisibility(mode == MODE_VOTE ? View.INVISIBLE : View.VISIBLE);
			optionCountUnitTextView.setVisibility(mode == MODE_VOTE ? View.INVISIBLE : View.VISIBLE);
		}

	}

}
