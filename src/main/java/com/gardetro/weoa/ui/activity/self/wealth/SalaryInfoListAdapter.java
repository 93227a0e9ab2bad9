/*
 * Adapts a list of Salary records to rows that show one group's icon and name beside each record's
 * creation time and amount. Rows are recycled through a ViewHolder kept in the view's tag.
 * updateListView swaps the data without redrawing, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.log4j.Logger;

public class SalaryInfoListAdapter extends BaseAdapter
{
	private static final Logger mLog = Logger.getLogger(SalaryInfoListAdapter.class);
	
	private Context mContext;
	private List<Salary> mList;
	private Group mGroup;
	/**
	 * Appended straight after the amount's string form in each row.
	 */
	private final String yuan = "元";
		
	public SalaryInfoListAdapter(Context context,List<Salary> List,Group group)
	{
		mContext = context;
		mList = List;
		mGroup = group;
	}

	@Override
	public int getCount() 
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Positions serve as ids, so an id does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder;
		// Only a fresh row inflates and looks up its child views; recycled rows reuse the holder
		// stored in their tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_salary_info_list, null);
			viewHolder = new ViewHolder();
			viewHolder.company_iconImageView = (ImageView) convertView.findViewById(R.id.company_icon);
			viewHolder.company_nameTextView = (TextView) convertView.findViewById(R.id.company_name);
			viewHolder.salary_create_timeTextView = (TextView) convertView.findViewById(R.id.salary_create_time);
			viewHolder.salary_numTextView = (TextView) convertView.findViewById(R.id.salary_num);
			convertView.setTag(viewHolder);
		}else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			// Every row shows the same group's head image and name, and only the time and amount
			// come from the item; binding failures are logged, not thrown, so the list keeps
			// drawing.
			ImageLoader.getInstance().displayImage(mGroup.getHead(), viewHolder.company_iconImageView);
			viewHolder.company_nameTextView.setText(mGroup.getGroupName());
			viewHolder.salary_create_timeTextView.setText(mList.get(position).getCreatedDtm());
			viewHolder.salary_numTextView.setText(mList.get(position).getAmount()+yuan);
		} catch (Exception e) {
			mLog.error(e);
		}
		return convertView;
	}

	private class ViewHolder
	{
		private ImageView company_iconImageView;
		private TextView company_nameTextView;
		private TextView salary_create_timeTextView;
		private TextView salary_numTextView;
	}

	/**
	 * Replaces both the list and the group by reference; the adapter does not notify itself.
	 */
	public void updateListView(List<Salary> salarys,Group group) {
		mList = salarys;
		mGroup = group;
	}
}
