/*
 * Handles a fired alarm: wakes the screen and disables the keyguard, then deletes the alarm's
 * stored record and opens AlarmClockActivity with it.
 */
package com.gardetro.weoa.ui.broadcast;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.gardetro.weoa.dao.AlarmRecordDao;
import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.ui.activity.msg.AlarmClockActivity;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		wakeUp(context);
		AlarmRecord alarmRecord = (AlarmRecord) intent
				.getSerializableExtra("AlarmRecord");
		// Without an "AlarmRecord" extra only the wake-up happens. Deleting the record first keeps
		// BootBroadcastReceiver from re-arming a fired alarm.
		if (alarmRecord != null) {
			AlarmRecordDao.delete(alarmRecord.getId());
			AlarmClockActivity.start(context, alarmRecord);
		}
	}

	private void wakeUp(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, so the lock can be released right
		// away.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");

		// 亮屏
		wl.acquire();
		wl.release();

		// 解屏
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("");

		// Disabling the keyguard hides a non-secure lock screen so the alarm activity is visible.
		kl.disableKeyguard();
	}
}
