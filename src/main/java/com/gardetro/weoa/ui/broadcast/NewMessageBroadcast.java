/*
 * Processes each new-message broadcast by loading the EventMessage for the current user and
 * branching on its event type. Message events may play a ringtone and vibrate, may create and
 * schedule an alarm record, and get a notification unless a listener consumes them. Function
 * events are executed and then deleted from storage. Listeners live in a static SparseArray shared
 * by all receiver instances, keyed by a caller-chosen int.
 */
package com.gardetro.weoa.ui.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.gardetro.msg.MsgExpression;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.AlarmRecordDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.RingtoneDao;
import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.OARingtone;
import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.domain.event.BaseFunctionEvent;
import com.gardetro.weoa.domain.event.BaseMessageEvent;
import com.gardetro.weoa.ui.activity.MainActivity;
import com.gardetro.weoa.ui.activity.msg.listener.OnNewMessageListener;
import com.gardetro.weoa.utils.AlarmClockUtil;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.Random;

public class NewMessageBroadcast extends BroadcastReceiver {
	/**
	 * SparseArray keeps keys sorted, so handlerListener asks listeners in ascending key order.
	 */
	private static SparseArray<OnNewMessageListener> listeners = new SparseArray<OnNewMessageListener>();
	private static long ALERT_INTERVAL = 5000L;
	private MediaPlayer mMediaPlayer;
	/**
	 * The throttle flag is per instance, so the quiet period only spans broadcasts delivered to
	 * the same receiver object.
	 */
	private boolean isAlertable = true;
	private static Handler handler = new Handler();
	/**
	 * Seeded with the time; it supplies the PendingIntent request codes in notify.
	 */
	private static final Random random = new Random(System.currentTimeMillis());

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MsgExpression.ACTION_NEW_MESSAGE.equals(intent.getAction())) {
			String messageId = intent.getStringExtra("MessageId");
			if (!TextUtils.isEmpty(messageId)) {
				EventMessage eventMessage = EventMessageDao.findMessageById(
						messageId, SystemSettings.newInstance().getUserId());
				if (eventMessage != null && eventMessage.getEvent() != null) {
					BaseEvent event = eventMessage.getEvent();
					if (event instanceof BaseMessageEvent) {
						// Alerts only for top-level messages (parent id 0) not sent by the current
						// user, and not within ALERT_INTERVAL of the last alert. Example: messages
						// 2 s apart give one alert, and a third at 6 s alerts again.
						if (eventMessage.getParentId() == 0
								&& eventMessage.getSender() != SystemSettings
										.newInstance().getUserId()
								&& isAlertable) {
							// The flag drops before sound starts and is reset 5000 ms later by the
							// posted Runnable.
							isAlertable = false;
							startAlarm(context, eventMessage.getSender());
							vibrator(context);
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									isAlertable = true;
								}
							}, ALERT_INTERVAL);
						}
						// 是否需要闹钟
						BaseMessageEvent messageEvent = (BaseMessageEvent) event;
						if (event != null
								&& !TextUtils.isEmpty(messageEvent
										.getAlarmTime())
								&& messageEvent.isAlarmable(SystemSettings
										.newInstance().getUserId())) {
							// The record's target is the message id parsed as a long, so the
							// message id must be numeric.
							AlarmRecord alarmRecord = new AlarmRecord();
							alarmRecord.setContent(messageEvent
									.getAlarmContent());
							alarmRecord.setTime(messageEvent.getAlarmTime());
							alarmRecord.setType(1);
							alarmRecord.setTargetId(Long
									.parseLong(eventMessage.getId()));
							alarmRecord.setOwnerId(SystemSettings.newInstance()
									.getUserId());
							long result = AlarmRecordDao.save(alarmRecord);
							// A result of -1 is treated as a failed save: the record gets no id
							// and no alarm is set.
							if (result != -1) {
								alarmRecord.setId(result);
								AlarmClockUtil.setAlarmClock(context,
										alarmRecord);
							}
						}
					} else if (event instanceof BaseFunctionEvent) {
						BaseFunctionEvent functionEvent = (BaseFunctionEvent) event;
						functionEvent.execute(context);
						// Function events are removed after running and never reach notify, which
						// requires a BaseMessageEvent.
						EventMessageDao.deleteMessage2(eventMessage.getId());
					}

					// handlerListener runs first in this condition, so listeners see every loaded
					// message, function events included.
					if (!handlerListener(eventMessage)
							&& eventMessage.getParentId() == 0
							&& event instanceof BaseMessageEvent) {
						notify(context, eventMessage);
					}
				}
			}
		}
	}

	/**
	 * Stops at the first listener that returns true, so listeners with higher keys are not asked.
	 */
	private boolean handlerListener(EventMessage eventMessage) {
		for (int i = 0; i < listeners.size(); i++) {
			int key = listeners.keyAt(i);
			OnNewMessageListener onNewMessageListener = listeners.get(key);
			if (onNewMessageListener.onReceiverMessage(eventMessage)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 新消息通知
	 */
	private void notify(Context context, EventMessage eventMessage) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_action_tab_home_click)
				.setWhen(System.currentTimeMillis())
				.setTicker(eventMessage.getPreview())
				.setContentTitle("您有一条新消息")
				.setContentText(eventMessage.getPreview());
		Intent appIntent = new Intent(context, MainActivity.class);
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A random request code gives each notification its own PendingIntent instead of one that
		// FLAG_UPDATE_CURRENT would keep overwriting.
		PendingIntent intent = PendingIntent.getActivity(context,
				random.nextInt(), appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(intent);
		Notification notification = builder.build();
		// The notification id is the message id parsed as an int, so the same message posted again
		// replaces its notification.
		notificationManager.notify(Integer.parseInt(eventMessage.getId()),
				notification);
	}

	/**
	 * 增加监听
	 */
	public static void addNewMessageListener(int key,
			OnNewMessageListener onNewMessageListener) {
		// Putting an existing key replaces the listener stored under it.
		listeners.put(key, onNewMessageListener);
	}

	public static void removeNewMessageListener(
			OnNewMessageListener onNewMessageListener) {
		// indexOfValue matches by reference. An absent listener yields -1, which the index
		// overload ignores.
		int index = listeners.indexOfValue(onNewMessageListener);
		removeNewMessageListener(index);
	}

	/**
	 * 删除监听
	 */
	public static void removeNewMessageListener(int index) {
		if (index >= 0) {
			listeners.removeAt(index);
		}
	}

	/**
	 * 震动
	 */
	private void vibrator(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 100 ms, then vibrates 400 ms; repeat index -1 plays the pattern once.
		long[] pattern = { 100, 400 };
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * 播放声音
	 */
	private void startAlarm(Context context, long userId) {
		// The ringtone is chosen per sender for the current user. With no record the default
		// notification sound plays, and a record with an empty URI plays nothing. Any exception is
		// logged through MyTrace.
		try {
			Uri uri = null;
			OARingtone ringtone = RingtoneDao.findByUserId(userId,
					SystemSettings.newInstance().getUserId());
			if (ringtone == null) {
				uri = getSystemDefultRingtoneUri(context);
			} else {
				if (!TextUtils.isEmpty(ringtone.getUri())) {
					uri = Uri.parse(ringtone.getUri());
				}
			}

			if (uri != null) {
				mMediaPlayer = MediaPlayer.create(context, uri);
				mMediaPlayer.setLooping(false);
				// create() returns a prepared player: it starts at once
				mMediaPlayer.start();
				// Each player releases itself when playback finishes; the field keeps only the
				// latest one.
				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
			}
		} catch (Exception e) {
			MyTrace.e(NewMessageBroadcast.class.getSimpleName(),
					MyTrace.getFileLineMethod(), e.toString());
		}
	}

	private Uri getSystemDefultRingtoneUri(Context context) {
		return RingtoneManager.getActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_NOTIFICATION);
	}

}
