/*
 * Shows one task's log entries and lets the user open the task's details or add a new log entry.
 * The task id, starting progress and list type come from the extras set by start(); when an extra
 * is absent, the id and progress fall back to a serialized SkipEvent, and the type is fetched from
 * the task details reply instead. init() must run before the extras are read, because it creates
 * the HttpDataOperation used for that details request. Each onResume reloads the log list, which
 * also refreshes currentProgress, and the add-log menu hands that progress to AddLogActivity.
 */
package com.gardetro.weoa.ui.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Task;
import com.gardetro.weoa.domain.TaskLog;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetTaskDetailsRequest;
import com.gardetro.weoa.http.request.GetTaskLogListRequest;
import com.gardetro.weoa.http.response.GetTaskDetailsResponse;
import com.gardetro.weoa.http.response.GetTaskLogListResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.task.adapter.TaskLogAdapter;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.List;

public class TaskLogActivity extends ToolbarActivity implements View.OnClickListener {
	private static final String TAG = TaskLogActivity.class.getSimpleName();
	private static final int MENU_ADD_LOG = 0;
	private ListView lv;
	/**
	 * Defaults to 3, which onOptionsItemSelected treats as not allowing new logs until a type
	 * arrives from the extras or the details reply.
	 */
	private int type = 3;
	private long taskId;
	private int currentProgress;
	private HttpDataOperation operation;
	private TaskLogAdapter adapter;
	private List<TaskLog> datas = new ArrayList<>();

	public static void start(Context context, int type, long taskId, int progress){
		Intent intent = new Intent(context, TaskLogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putLong("taskId", taskId);
		bundle.putInt("progress", progress);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_log);
		init();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("taskId")) {
			taskId = bundle.getLong("taskId");
		} else {
			// Without a taskId extra the id comes from the SkipEvent's long value; the progress
			// falls back to the same event's int value below.
			SkipEvent event = (SkipEvent) getIntent().getSerializableExtra("Event");
			taskId = event.getLongValue();
		}
		if(bundle != null && bundle.containsKey("progress")) {
			currentProgress = bundle.getInt("progress");
		} else {
			SkipEvent event = (SkipEvent) getIntent().getSerializableExtra("Event");
			currentProgress = event.getIntValue();
		}
		if (bundle != null && bundle.containsKey("type")) {
			type = bundle.getInt("type");
		} else {
			// The type is filled in asynchronously by onGetTaskDetailsCallback; until that reply
			// arrives, type keeps its default of 3.
			operation.getTaskDetails(taskId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void init(){
		this.setActionBarTitle(R.string.task_log);
		this.setCanBackable(true);
		$(R.id.task_details).setOnClickListener(this);
		lv = (ListView) $(R.id.lv);
		operation = new HttpDataOperation(this);
		operation.setListener(new SimpleHttpDataOperationListener() {
			@Override
			public void onGetTaskLogListCallback(GetTaskLogListRequest req, GetTaskLogListResponse res) {
				ContextHelper.stopProgressDialog();
				if(res != null && res.isSuccess()) {
					datas = res.getTaskLogs();
					// With a non-empty list, entry 0 overrides the launch progress; for example,
					// launched with 40 and entry 0 at 60, AddLogActivity starts from 60. An empty
					// list keeps the launch value.
					if(datas.size() > 0) {
						currentProgress = datas.get(0).getProgress();
					}
					adapter = new TaskLogAdapter(TaskLogActivity.this, datas);
					lv.setAdapter(adapter);
				} else {
					Toast.makeText(TaskLogActivity.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetTaskDetailsCallback(GetTaskDetailsRequest req, GetTaskDetailsResponse res) {
				if(res != null && res.isSuccess()) {
					Task mTask = res.getTask();
					// only the task's own user takes over its type
					if(mTask.getUserId().longValue() == SystemSettings.newInstance().getUserId()) {
						type = mTask.getType();
					}
				} else {
					Toast.makeText(TaskLogActivity.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.task_details:
				TaskDetailsActivity.start(this, taskId);
				break;
			default:
				break;
		}
	}

	private void getData(){
		ContextHelper.startProgressDialog(this);
		// Stopped in onGetTaskLogListCallback, whether the reply succeeds or fails.
		operation.getTaskLogList(taskId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_task, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// logs may only be added to unfinished tasks
		if(type == 0) {
			AddLogActivity.start(this, currentProgress, taskId);
		} else {
			Toast.makeText(this, R.string.not_allowed_to_add_task_log , Toast.LENGTH_SHORT).show();
		}
		return super.onOptionsItemSelected(item);
	}
}
