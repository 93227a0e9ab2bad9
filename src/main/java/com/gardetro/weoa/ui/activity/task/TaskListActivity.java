/*
 * Lists one group's tasks for the current user, filtered by a list type passed in the launch
 * extras, and lets the user open a task's log or change the task's status. start() packs type and
 * groupId into the intent, onCreate reads them back, and init() sets the title and list listeners
 * and creates one HttpDataOperation whose listener handles both server replies. Every onResume
 * reloads the list through getData(). A long click stores the row in the position field and opens
 * the operations dialog. The later status-change reply removes that stored row from datas, so
 * position must still point at the clicked row when the reply arrives.
 */
package com.gardetro.weoa.ui.activity.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Task;
import com.gardetro.weoa.domain.TaskLog;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.ChangeTaskStatusRequest;
import com.gardetro.weoa.http.request.GetTaskListRequest;
import com.gardetro.weoa.http.response.ChangeTaskStatusResponse;
import com.gardetro.weoa.http.response.GetTaskListResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.task.adapter.TaskListAdapter;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends ToolbarActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final String TAG = TaskListActivity.class.getSimpleName();
	private ListView lv;
	private int type;
	private long groupId;
	private TaskListAdapter adapter;
	private HttpDataOperation operation;
	/**
	 * Replaced wholesale by each list reply; onItemClick and the status reply both index into it
	 * by row position.
	 */
	private List<Task> datas = new ArrayList<>();

	/**
	 * The keys "type" and "groupId" must match the ones read in onCreate.
	 */
	public static void start(Context context, int type, long groupId){
		Intent intent = new Intent(context, TaskListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putLong("groupId", groupId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Missing extras leave type and groupId at 0, which picks the first title case and queries
		// group 0.
		if (bundle != null && bundle.containsKey("type")) {
			type = bundle.getInt("type");
		}
		if (bundle != null && bundle.containsKey("groupId")) {
			groupId = bundle.getLong("groupId");
		}
		setContentView(R.layout.activity_task_list);
		init();
	}

	private void init(){
		// A type outside 0 to 3 leaves the toolbar title unset, but the list and click handling
		// still run the same way.
		switch (type){
			case 0:
				setActionBarTitle(R.string.unfinished_task);
				break;
			case 1:
				setActionBarTitle(R.string.finished_task);
				break;
			case 2:
				setActionBarTitle(R.string.canceled_task);
				break;
			case 3:
				setActionBarTitle(R.string.all_undergoing_task);
				break;
		}
		setCanBackable(true);
		lv = (ListView) $(R.id.lv);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		operation = new HttpDataOperation(this);
		operation.setListener(new SimpleHttpDataOperationListener() {
			@Override
			public void onGetTaskListCallback(GetTaskListRequest req, GetTaskListResponse res) {
				super.onGetTaskListCallback(req, res);
				ContextHelper.stopProgressDialog();
				// A null reply is treated as a network failure; the progress dialog is stopped
				// before either branch, so it closes on every reply.
				if(res != null) {
					datas = res.getTasks();
					// A fresh adapter is built because datas now refers to a different list object
					// than the old adapter held.
					adapter = new TaskListAdapter(TaskListActivity.this, datas, type);
					lv.setAdapter(adapter);
				} else {
					Toast.makeText(TaskListActivity.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onChangeTaskStatusCallback(ChangeTaskStatusRequest request, ChangeTaskStatusResponse response) {
				super.onChangeTaskStatusCallback(request, response);
				if(response != null) {
					// Only a data value of 1 counts as success; any other value leaves the list
					// unchanged and shows no message.
					if(response.getData() == 1) {
						// Removes by the index saved in onItemLongClick; for example,
						// long-pressing row 2 and then finishing the task removes datas[2] once
						// the server answers 1.
						datas.remove(position);
						adapter.notifyDataSetChanged();
						// 1 = finished, 2 = canceled, 4 = deleted
						switch (request.getType()) {
							case 1:
								Toast.makeText(TaskListActivity.this, R.string.task_finished, Toast.LENGTH_SHORT).show();
								break;
							case 2:
								Toast.makeText(TaskListActivity.this, R.string.task_canceled, Toast.LENGTH_SHORT).show();
								break;
							case 4:
								Toast.makeText(TaskListActivity.this, R.string.task_deleted, Toast.LENGTH_SHORT).show();
								break;
						}
					}
				} else {
					Toast.makeText(TaskListActivity.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from TaskLogActivity, where
		// logs or progress may have changed.
		getData();
	}

	private void getData(){
		ContextHelper.startProgressDialog(this);
		// The progress dialog started here is stopped in onGetTaskListCallback.
		operation.getTaskList(groupId, SystemSettings.newInstance().getUserId(), type);
	}

	private Dialog dialog;
	/**
	 * Row index from the last long click, read by onChangeTaskStatusCallback to decide which row
	 * to remove.
	 */
	private int position;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;
		// the "all undergoing" list offers no operations
		if(type != 3) {
			showOperateTaskDialog(id, type);
		}
		// Returning true consumes the long click, so onItemClick does not also fire for the same
		// press.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "taskId=" + id);
		// The adapter's row id is passed as the task id, and the row's progress goes along so the
		// log screen can use it as its starting progress.
		TaskLogActivity.start(this, type, id, datas.get(position).getProgress());
	}

	private void showOperateTaskDialog(final long taskId, int type) {
		View lyout = getLayoutInflater().inflate(R.layout.view_task_operations, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog takes the full width and is only
		// as tall as its options.
		dialog.setContentView(lyout, new ViewGroup.LayoutParams(-1, -2));
		TextView finishTask = (TextView)lyout.findViewById(R.id.finish_task);
		TextView cancelTask = (TextView)lyout.findViewById(R.id.cancel_task);
		TextView deleteTask = (TextView)lyout.findViewById(R.id.delete_task);
		LinearLayout optionsContainer = (LinearLayout)lyout.findViewById(R.id.options_container);

		finishTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing sends status 1 and also saves a log entry at progress 100 with a fixed
				// message; both requests go out independently and the dialog closes without
				// waiting for either reply.
				operation.changeTaskStatus(taskId, 1);
				TaskLog taskLog = new TaskLog();
				taskLog.setLog("我完成了此任务");
				taskLog.setProgress(100);
				taskLog.setTaskId(taskId);
				taskLog.setUserId(SystemSettings.newInstance().getUserId());
				operation.saveTaskLog(taskLog);
				dialog.dismiss();
			}
		});

		cancelTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				operation.changeTaskStatus(taskId, 2);
				// Unlike finishing, the cancel log entry carries no progress value.
				TaskLog taskLog = new TaskLog();
				taskLog.setLog("我取消了此任务");
				taskLog.setTaskId(taskId);
				taskLog.setUserId(SystemSettings.newInstance().getUserId());
				operation.saveTaskLog(taskLog);
				dialog.dismiss();
			}
		});

		deleteTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting only changes the status; no log entry is written.
				operation.changeTaskStatus(taskId, 4);
				dialog.dismiss();
			}
		});

		// finished or canceled tasks can only be deleted
		if(type == 1 || type == 2) {
			optionsContainer.setVisibility(View.GONE);
		}

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
