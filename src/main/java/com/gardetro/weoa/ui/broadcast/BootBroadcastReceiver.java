/*
 * On device boot, restores background work for a saved user. Only when a username is stored and
 * the user id is nonzero does it start the message service, re-arm that user's stored alarms and
 * start LocationReportService.
 */
package com.gardetro.weoa.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardetro.msg.xmpp.ServiceManager;
import com.gardetro.weoa.dao.AlarmRecordDao;
import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.ui.service.LocationReportService;
import com.gardetro.weoa.utils.AlarmClockUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

public class BootBroadcastReceiver extends BroadcastReceiver {

	private static final String ACTION = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked explicitly, so other intents reaching this receiver are ignored.
		if (ACTION.equals(intent.getAction())) {
			SystemSettings settings = SystemSettings.newInstance();
			// Both conditions must hold; for example, a saved username with user id 0 starts
			// nothing.
			if (!TextUtils.isEmpty(settings.getUsername())
					&& settings.getUserId() != 0) {
				// 启动服务
				ServiceManager manager = new ServiceManager(context,
						"msg-server.example", 5333);
				manager.startService(settings.getUsername(),
						settings.getUserId());

				// AlarmReceiver deletes records as they fire, so this list holds only alarms that
				// have not yet fired.
				List<AlarmRecord> alarmRecords = AlarmRecordDao.list(SystemSettings.newInstance().getUserId());
				AlarmClockUtil.startAllAlarmClock(context, alarmRecords);

				Intent intent2 = new Intent(context,
						LocationReportService.class);
				context.startService(intent2);
			}
		}
	}
}
