/*
 * Shows an alarm's content and time over the lock screen while the default alarm sound plays and
 * the device vibrates on repeat. Both stop in onDestroy, which either button reaches through
 * finish. The "see" button first opens the message or schedule the record points to.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.schedule.ScheduleDetailActivity;

/**
 * Rings for one alarm record until closed. Type 1 alarms belong to a message, type 2 to a
 * schedule; "see" opens that target.
 */
public class AlarmClockActivity extends ToolbarActivity {

    private AlarmRecord alarmRecord;
    private Ringtone ringtone;
    private Vibrator vibrator;

    /**
     * Started from the alarm receiver, so the activity gets a task of its own.
     */
    public static void start(Context context, AlarmRecord alarmRecord) {
        Intent intent = new Intent(context, AlarmClockActivity.class);
        intent.putExtra("AlarmRecord", alarmRecord);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the activity turn the screen on and appear above the keyguard when the alarm fires
        // on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_alarm_clock);
        setActionBarTitle("提醒");

        // The record is required, because the views and the "see" button read it directly.
        alarmRecord = (AlarmRecord) getIntent().getSerializableExtra("AlarmRecord");

        TextView contentTextView = (TextView) findViewById(R.id.tv_alarm_content);
        TextView timeTextView = (TextView) findViewById(R.id.tv_alarm_time);
        Button seeButton = (Button) findViewById(R.id.btn_alarm_see);
        Button closeButton = (Button) findViewById(R.id.btn_alarm_close);
        contentTextView.setText(alarmRecord.getContent());
        timeTextView.setText(alarmRecord.getTime());
        seeButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);

        // The tone can be null (no default alarm sound) and so can the vibrator service, so both
        // are checked here and again in onDestroy.
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (ringtone != null) {
            ringtone.play();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern {500, 1000} with repeat index 0 waits 500 ms, vibrates 1000 ms, then
            // loops from the start until cancel is called.
            vibrator.vibrate(new long[]{500, 1000}, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping here covers every way out: either button, the back key, or the system
        // destroying the activity.
        if (ringtone != null) {
            ringtone.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_alarm_see:
                    // Types other than 1 and 2 open nothing, but the activity still closes.
                    if (alarmRecord.getType() == 1) {
                        MessageCommentActivity.start(getActivity(), alarmRecord.getTargetId());
                    } else if (alarmRecord.getType() == 2) {
                        ScheduleDetailActivity.start(getActivity(), alarmRecord.getTargetId());
                    }
                    finish();
                    break;
                case R.id.btn_alarm_close:
                    finish();
                    break;
            }
        }
    };
}
