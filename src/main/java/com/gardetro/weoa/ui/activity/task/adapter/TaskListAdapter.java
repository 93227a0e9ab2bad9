/*
 * Binds a list of Task objects to rows of item_task_list, reusing each row's views through a
 * Holder kept in the row's tag. The type given at construction sets how every row's status area is
 * drawn. Type 0 shows the days left until the end date and the share of progress still to go.
 * Types 1 to 3 show a fixed status label and the creator row in place of the status container.
 * Start and end dates are strings whose day part comes before the first space, and the row shows
 * them as a "start至end" range.
 */
package com.gardetro.weoa.ui.activity.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Task;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.TimeUtils;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	private List<Task> datas;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set once at construction and applied to every row; a value outside 0 to 3 leaves the status
	 * views as the layout inflated them.
	 */
	private int type;

	public TaskListAdapter(Context context, List<Task> datas,int type) {
		this.context = context;
		this.datas = datas;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the task's own id, so a row's id follows its task rather than its position.
		return datas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// A row is inflated only when no recycled view is passed in; the Holder tagged onto it
		// lets later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_list, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.leftTime = (TextView)convertView.findViewById(R.id.left_time);
			holder.leftProgress = (TextView)convertView.findViewById(R.id.left_progress);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.status = (TextView)convertView.findViewById(R.id.status);
			holder.creator = (TextView)convertView.findViewById(R.id.creator);
			holder.statusContainer = (LinearLayout)convertView.findViewById(R.id.task_status_container);
			holder.creatorContainer = (LinearLayout)convertView.findViewById(R.id.creator_container);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		String[] startDateStr = datas.get(position).getStartDate().split(" ");
		// Only the day part is used below, so for a value shaped like "yyyy-MM-dd HH:mm",
		// endDateStr[0] is the "yyyy-MM-dd" half.
		String[] endDateStr = datas.get(position).getEndDate().split(" ");
		
		if(type == 0 ){
			// Today's date and the end day are both passed as yyyy-MM-dd strings, and the result
			// is shown with the 天 (day) suffix.
			holder.leftTime.setText(TimeUtils.getDaysBetweenDate(DateUtil.getCurDateStr("yyyy-MM-dd"), endDateStr[0]) + "天");
			// Shows what is left rather than what is done: a progress of 30 is shown as "70%". The
			// progress must be non-null, since intValue() is called on it.
			holder.leftProgress.setText((100 - datas.get(position).getProgress().intValue()) + "%");
		}else if(type == 1){
			// Types 1, 2 and 3 make the same visibility changes and differ only in the status
			// label.
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(R.string.finished_task);
			holder.creatorContainer.setVisibility(View.VISIBLE);
			holder.statusContainer.setVisibility(View.GONE);
		}else if(type == 2){
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(R.string.canceled_task);
			holder.creatorContainer.setVisibility(View.VISIBLE);
			holder.statusContainer.setVisibility(View.GONE);
		}else if(type == 3){
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(R.string.all_undergoing_task);
			holder.creatorContainer.setVisibility(View.VISIBLE);
			holder.statusContainer.setVisibility(View.GONE);
		}
		
		// The creator is looked up in local contacts only; when the id is not found the creator
		// text is cleared.
		User user = ContactDao.findUserById(datas.get(position).getUserId());
		if(user!=null){
			holder.creator.setText(user.getRealName());
		}else{
			holder.creator.setText("");
		}
		
		holder.title.setText(datas.get(position).getTitle());
		// getDatePart drops the time of day, so the row reads as two day strings joined by 至
		// ("to").
		holder.time.setText(getDatePart(datas.get(position).getStartDate()) + "至"
				+ getDatePart(datas.get(position).getEndDate()));
		holder.description.setText(datas.get(position).getDescription());

		return convertView;
	}

	private class Holder {
		TextView title, time,leftTime,leftProgress,description,status,creator;
		LinearLayout statusContainer,creatorContainer;
	}
	
	/**
	 * Returns the text before the first space, or the whole string when there is no space.
	 */
	private String getDatePart(String fullDate) {
		String[] values = fullDate.split(" ");
		return values[0];
	}
}
