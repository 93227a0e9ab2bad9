/*
 * Supplies list rows for task log entries, reusing recycled row views through a holder kept in
 * each view's tag. Each row shows the author's real name, the log text and the reported progress
 * as a percentage. The author is looked up by user id through ContactDao each time a row is bound.
 */
package com.gardetro.weoa.ui.activity.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.TaskLog;
import com.gardetro.weoa.domain.User;

import java.util.List;

/**
 * Adapter for task log rows: who wrote it, the log text and the progress it reported.
 */
public class TaskLogAdapter extends BaseAdapter {
	/**
	 * Backing list held by reference from the caller, so edits to it appear only after the list
	 * view is told the data changed.
	 */
	private List<TaskLog> datas;
	private Context context;
	private LayoutInflater inflater;

	public TaskLogAdapter(Context context, List<TaskLog> datas) {
		this.context = context;
		this.datas = datas;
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
		// The row id is just the position, so ids do not stay with an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_log, null);
			holder = new Holder();
			holder.user = (TextView) convertView.findViewById(R.id.user);
			holder.log = (TextView) convertView.findViewById(R.id.log);
			holder.progress = (TextView) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		TaskLog taskLog = datas.get(position);
		// A user id that the contact store does not know gives an empty name instead of an error.
		User user = ContactDao.findUserById(taskLog.getUserId());
		holder.user.setText(user != null ? user.getRealName() : "");
		holder.log.setText(taskLog.getLog());
		// Progress is shown as a number followed by a percent sign, so 40 becomes "40%".
		holder.progress.setText(taskLog.getProgress() + "%");

		return convertView;
	}

	private class Holder {
		TextView user, log, progress;
	}
}
