/*
 * Binds a list of TaskMilestone objects to item_task_milestone rows, showing each milestone's
 * icon, name, progress percentage and expected date. Views are cached in a Holder set as the row's
 * tag, and icons are loaded through the shared Universal Image Loader instance, either from a URL
 * or from a local file path.
 */
package com.gardetro.weoa.ui.activity.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.TaskMilestone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskMilestoneAdapter extends BaseAdapter {
	private List<TaskMilestone> datas;
	private Context context;
	private LayoutInflater inflater;

	public TaskMilestoneAdapter(List<TaskMilestone> datas, Context context) {
		this.datas = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 优化布局
		if (convertView == null) {
			// Inflated only for a new row; a recycled row already carries the Holder tag set
			// below, so the getTag cast after this block always finds one.
			convertView = inflater.inflate(R.layout.item_task_milestone, null);
			Holder holder = new Holder();

			holder.ivMilestoneIcon = (ImageView) convertView
					.findViewById(R.id.iv_milestone_icon);
			holder.tvMilestoneName = (TextView) convertView
					.findViewById(R.id.tv_milestone_name);
			holder.tvMilestoneProgress = (TextView) convertView
					.findViewById(R.id.tv_milestone_progress);
			holder.tvMilestoneTime = (TextView) convertView
					.findViewById(R.id.tv_milestone_time);
			convertView.setTag(holder);

		}

		// 数据回填
		final Holder holder = (Holder) convertView.getTag();
		// A null icon skips loading and clears the ImageView.
		if (datas.get(position).getIcon() != null) {
			// 先判断该icon是网络图片还是本地图片:
			if (datas.get(position).getIcon().startsWith("http")) {
				// 回填icon
				ImageLoader.getInstance().displayImage(
						datas.get(position).getIcon(), holder.ivMilestoneIcon);
			}else{
				ImageLoader.getInstance().displayImage("file://"+datas.get(position).getIcon(), holder.ivMilestoneIcon);
			
			}

		} else {
			// Cancelling first stops a load still running for this reused row's previous milestone
			// from landing in the ImageView after it is cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.ivMilestoneIcon);
			holder.ivMilestoneIcon.setImageDrawable(null);
		}

		holder.tvMilestoneName.setText(datas.get(position).getName());
		// 回填进度
		holder.tvMilestoneProgress.setText(datas.get(position).getProgress()
				+ "%");
		// 回填时间
		holder.tvMilestoneTime.setText(datas.get(position).getExpectedDate());

		return convertView;
	}

	private class Holder {
		TextView tvMilestoneName;
		TextView tvMilestoneProgress, tvMilestoneTime;
		ImageView ivMilestoneIcon;
	}

}
