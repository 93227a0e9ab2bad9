/*
 * Form for posting one log entry on a task. start passes the task id and current progress. The
 * seek bar starts at that progress on a 0 to 100 scale and keeps a live percent label. Save sends
 * the trimmed text, the bar's current value, the task id and the signed-in user's id. The activity
 * finishes only after a successful reply; otherwise a toast appears and the form stays filled for
 * another try.
 */
package com.gardetro.weoa.ui.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.TaskLog;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveTaskLogRequest;
import com.gardetro.weoa.http.response.SaveTaskLogResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.utils.SystemSettings;

/**
 * Adds one log entry to a task; the progress starts at the task's current progress.
 */
public class AddLogActivity extends ToolbarActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private long taskId;
	private int progress;
	private EditText etLog;
	private SeekBar sbProgress;
	private TextView tvProgress;
	private HttpDataOperation operation;

	public static void start(Context context, int progress, long taskId){
		Intent intent = new Intent(context, AddLogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("progress", progress);
		bundle.putLong("taskId", taskId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_log);
		taskId = getIntent().getLongExtra("taskId", 0);
		// Defaults to 0, so the bar starts empty when no progress is passed.
		progress = getIntent().getIntExtra("progress", 0);
		init();
	}

	private void init(){
		this.setActionBarTitle("添加日志");
		this.setCanBackable(true);
		etLog = (EditText) $(R.id.et_log);
		sbProgress = (SeekBar) $(R.id.sb_progress);
		tvProgress = (TextView) $(R.id.tv_progress);
		Button btnSave = (Button) $(R.id.btn_save);
		sbProgress.setMax(100);
		sbProgress.setProgress(progress);
		// The label is set by hand because the change listener is attached only after setProgress,
		// so that first change does not reach onProgressChanged.
		tvProgress.setText(progress + "%");
		sbProgress.setOnSeekBarChangeListener(this);
		btnSave.setOnClickListener(this);
		// The listener is set before any save can be clicked, so the reply always finds it.
		operation = new HttpDataOperation(this);
		operation.setListener(new SimpleHttpDataOperationListener() {
			@Override
			public void onSaveTaskLogCallback(SaveTaskLogRequest request, SaveTaskLogResponse response) {
				ContextHelper.stopProgressDialog();
				// A null response and a failed one both show the same toast and leave the activity
				// open.
				if(response != null && response.isSuccess()) {
					finish();
				} else {
					Toast.makeText(AddLogActivity.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Trimming means text of only spaces counts as empty and is rejected.
		String log = etLog.getText().toString().trim();
		if(log.length() == 0) {
			Toast.makeText(this, "请输入日志内容", Toast.LENGTH_SHORT).show();
			return;
		}
		TaskLog taskLog = new TaskLog();
		taskLog.setLog(log);
		// Takes the bar's value at save time, not the starting progress. For example, a bar moved
		// from 40 to 60 saves 60.
		taskLog.setProgress(sbProgress.getProgress());
		taskLog.setTaskId(taskId);
		taskLog.setUserId(SystemSettings.newInstance().getUserId());
		// The dialog started here is stopped in onSaveTaskLogCallback, whatever the outcome.
		ContextHelper.startProgressDialog(this);
		operation.saveTaskLog(taskLog);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The parameter shadows the field, so the field keeps the starting value and only the
		// label follows the bar.
		tvProgress.setText(progress + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
