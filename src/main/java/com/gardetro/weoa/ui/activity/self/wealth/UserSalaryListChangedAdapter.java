/*
 * Binds UserSalary records like the plain salary list, but hides the salary TextView and shows an
 * EditText in each row so amounts can be edited. Typed amounts are kept in a position-keyed map
 * that outlives view recycling. A TextWatcher, attached once per inflated view, writes the text
 * under the holder's current position, and each bind reads it back through getSalaryText. Callers
 * read the final amounts with getSalaryText, and updataList clears the map because the old
 * positions no longer match.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UserSalaryListChangedAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserSalary> mList;
	// The amount typed in each row, by position, kept when the row's view is recycled.
	private Map<Integer, String> typed = new HashMap<Integer, String>();
	private static final Logger mLog=Logger.getLogger(UserSalaryListChangedAdapter.class);	
	public UserSalaryListChangedAdapter(Context context,List<UserSalary> mlist) {
		mContext = context;
		mList = mlist;
		mLog.info("mList=="+mList);
	}

	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	
	/** The amount in the row's edit box: as typed, or the list's salary when the row was not edited. */
	public String getSalaryText(int position) {
		// If row 3 holds salary 5000 and its box was changed to 5200, this returns "5200"; for a
		// row with no stored entry it returns "5000".
		return typed.containsKey(position) ? typed.get(position) : String.valueOf(mList.get(position).getSalary());
	}

	/**
	 * This replaces the list reference and drops the amounts typed for the old list. Call notifyDataSetChanged afterwards.
	 */
	public void updataList(List<UserSalary> mList) {
		this.mList = mList;
		typed.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			
			// 第一次加载重用convertView
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_salary_info_list, null);
			viewHolder = new ViewHolder();
			viewHolder.company_iconImageView= (ImageView) convertView.findViewById(R.id.company_icon);
			viewHolder.company_nameTextView = (TextView) convertView.findViewById(R.id.company_name);
			viewHolder.salary_create_timeTextView = (TextView) convertView.findViewById(R.id.salary_create_time);
			viewHolder.salary_numTextView = (TextView) convertView .findViewById(R.id.salary_num);
			viewHolder.salary_num_edit=(EditText) convertView.findViewById(R.id.salary_num_edit);
			// A final copy, so the watcher reads the holder's position field at call time, which
			// changes each time the view is reused for another row.
			final ViewHolder holder = viewHolder;
			viewHolder.salary_num_edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// This fires on every change, including the setText during binding, so after a
					// bind the map holds the shown value for that position.
					typed.put(holder.position, s.toString());
				}
			});
			convertView.setTag(viewHolder);
		} else {
			// 缓冲中取
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This must be set before the setText below. The watcher fires during setText and files
		// the text under holder.position, so a stale position would overwrite the previous row's
		// entry with this row's amount.
		viewHolder.position = position;
		// This is the same layout as the read-only adapter; here the plain salary text is hidden
		// and the edit box is used instead.
		viewHolder.salary_numTextView.setVisibility(View.GONE);
		try{
			//头像
			if(mList.get(position).getHead()!=null&&!"".equals(mList.get(position).getHead())){
				ImageLoader.getInstance().displayImage(mList.get(position).getHead(),
						viewHolder.company_iconImageView);
			}else{
				viewHolder.company_iconImageView.setImageResource(R.drawable.msg_icon_default_head_user);
			}
			//名称
			if(!"".equals(mList.get(position).getRealName())){
				viewHolder.company_nameTextView.setText(mList.get(position).getRealName());
			}else{
				viewHolder.company_nameTextView.setText("");
			}
			//工资数额
			/**
			 * 隐藏文本框并将值赋值给edtiText控件
			 */
			viewHolder.salary_num_edit.setVisibility(View.VISIBLE);
			// Each bind shows what was typed in this row, else the list value.
			viewHolder.salary_num_edit.setText(getSalaryText(position));
			//工资发放时间
			viewHolder.salary_create_timeTextView.setText(mList.get(position).getCreatedDtm());
		}catch(Exception e){
			mLog.info("e=="+e);
		}

		return convertView;
	}

	/**
	 * 类存储的是convertView需要绑定的数据
	 */
	private class ViewHolder {
		private int position;

		//头像
		private ImageView company_iconImageView;
		//名称
		private TextView company_nameTextView;
		//时间
		private TextView salary_create_timeTextView;
		//薪水数额
		private TextView salary_numTextView;
		/**
		 * 输入薪水的edit输入框
		 */
		private EditText salary_num_edit;
	}

}
