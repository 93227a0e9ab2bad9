/*
 * Schedules one-shot wake-up alarms that deliver an AlarmRecord to AlarmReceiver at the record's
 * time. Each alarm's PendingIntent is stored in a static map keyed by record id, so alarms can
 * later be cancelled one at a time or all together. setAlarmClock is the only scheduling path.
 * startAllAlarmClock feeds it a list once, and stays inactive until the cancel-all overload clears
 * the map and the started flag.
 */
package com.gardetro.weoa.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.ui.broadcast.AlarmReceiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @description	闹钟提醒工具类
 * 
 */
public class AlarmClockUtil {

	/**
	 * Minute-precision pattern that record times must match; DateUtil also uses it for start/stop
	 * display strings.
	 */
	public static final String FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * Cancelling works only on entries stored here, which are alarms set through setAlarmClock in
	 * this process.
	 */
	private static HashMap<Long, PendingIntent> pendingIntentHashMap = new HashMap<Long, PendingIntent>();

	private static boolean isStarted = false;

	/**
	 * 设置一个闹钟，成功时返回true
	 * 
	 * @param context
	 * @param alarmRecord
	 * @return
	 */
	public static boolean setAlarmClock(Context context, AlarmRecord alarmRecord) {
		boolean result = false;
		// A null record, an empty time or an id of 0 returns false and leaves existing alarms
		// untouched.
		if (alarmRecord != null && !TextUtils.isEmpty(alarmRecord.getTime()) && alarmRecord.getId() != 0) {
			// 可以设置
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("AlarmRecord", alarmRecord);
			// A fresh random request code makes each PendingIntent distinct from earlier ones, so
			// an earlier alarm for the same id has to be cancelled explicitly before setting.
			PendingIntent sender = PendingIntent.getBroadcast(context,
					new Random().nextInt(), intent,
					PendingIntent.FLAG_ONE_SHOT);
			Calendar c = DateUtil.str2Calendar(alarmRecord.getTime(), FORMAT);
			if (c != null) {
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				// The map entry is not removed here; the put below overwrites it with the new
				// sender.
				cancleAlarmClock(context, alarmRecord.getId());
				am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
				pendingIntentHashMap.put(alarmRecord.getId(), sender);
				result = true;
			}
		}
		return result;
	}

	public static void startAllAlarmClock(Context context,
			List<AlarmRecord> alarmRecords) {
		// Later calls do nothing until cancelAlarmClock(Context) resets the flag, even if the list
		// has changed.
		if (!isStarted) {
			isStarted = true;
			if (alarmRecords != null && alarmRecords.size() > 0) {
				for (AlarmRecord alarmRecord : alarmRecords) {
					setAlarmClock(context, alarmRecord);
				}
			}
		}
	}

	/**
	 * 取消当前所有闹钟
	 * 
	 * @param context
	 */
	public static void cancleAlarmClock(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		for (Map.Entry<Long, PendingIntent> entry : pendingIntentHashMap.entrySet()) {
			am.cancel(entry.getValue()); // 取消闹钟
		}
		pendingIntentHashMap.clear();
		isStarted = false;
	}

	/**
	 * 取消一个闹钟
	 * 
	 * @param context
	 * @param alarmRecordId
	 */
	public static void cancleAlarmClock(Context context, long alarmRecordId) {
		if (pendingIntentHashMap.containsKey(alarmRecordId)) {
			PendingIntent sender = pendingIntentHashMap.get(alarmRecordId);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender); // 取消闹钟
		}
	}

}
