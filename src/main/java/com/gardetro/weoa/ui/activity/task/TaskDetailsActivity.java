/*
 * Loads one task by id from the server and fills the detail views when the reply succeeds. init
 * must run before the request, because it creates the HttpDataOperation and registers the
 * callback. The progress dialog started in onCreate is stopped in that callback. The creator's
 * name comes from the local contact store, not from the reply.
 */
package com.gardetro.weoa.ui.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Task;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetTaskDetailsRequest;
import com.gardetro.weoa.http.response.GetTaskDetailsResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.task.adapter.TaskMilestoneAdapter;

/**
 * Shows one task: title, time span, progress, description, creator and milestones.
 */
public class TaskDetailsActivity extends ToolbarActivity {
	private long taskId;
	private TextView title, time, progress, description, creator;
	private ListView milestones;
	private HttpDataOperation operation;

	public static void start(Context context, long taskId){
		Intent intent = new Intent(context, TaskDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("taskId", taskId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_details);
		// Defaults to 0 when the extra is missing; the request is still sent with that id.
		taskId = getIntent().getLongExtra("taskId", 0);
		init();
		// Started after init, so the callback that stops it is already registered.
		ContextHelper.startProgressDialog(this);
		operation.getTaskDetails(taskId);
	}

	private void init(){
		this.setActionBarTitle("任务详情");
		this.setCanBackable(true);
		title = (TextView) $(R.id.title);
		time = (TextView) $(R.id.time);
		progress = (TextView) $(R.id.progress);
		description = (TextView) $(R.id.description);
		creator = (TextView) $(R.id.creator);
		milestones = (ListView) $(R.id.lv_milestones);
		operation = new HttpDataOperation(this);
		operation.setListener(new SimpleHttpDataOperationListener() {
			@Override
			public void onGetTaskDetailsCallback(GetTaskDetailsRequest req, GetTaskDetailsResponse res) {
				ContextHelper.stopProgressDialog();
				// Only a successful reply fills the views; otherwise they keep their layout text
				// and a toast is shown.
				if(res != null && res.isSuccess()) {
					showTask(res.getTask());
				} else {
					Toast.makeText(TaskDetailsActivity.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showTask(Task task) {
		title.setText(task.getTitle());
		// Each end keeps only the text before its first space, which drops a time part after a
		// space. A value with no space is kept whole.
		time.setText(task.getStartDate().split(" ")[0] + "至" + task.getEndDate().split(" ")[0]);
		progress.setText(task.getProgress() + "%");
		description.setText(task.getDescription());
		// If the creator is not in the local contact store, the creator view stays as laid out.
		User user = ContactDao.findUserById(task.getUserId());
		if(user != null) {
			creator.setText(user.getRealName());
		}
		// The adapter is set only when the task has a milestone list, so a task without one leaves
		// the list with no adapter.
		if(task.getMilestones() != null) {
			milestones.setAdapter(new TaskMilestoneAdapter(task.getMilestones(), this));
		}
	}
}
