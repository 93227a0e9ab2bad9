/*
 * Sends the system boot broadcast to the app under Robolectric and checks the receiver's reaction.
 * With saved credentials and a user id, boot starts the XMPP notification service, then location
 * reporting, and schedules the user's stored alarm. With settings cleared, no service starts.
 */
package com.gardetro.weoa.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardetro.msg.xmpp.service.NotificationService;
import com.gardetro.weoa.dao.AlarmRecordDao;
import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.ui.service.LocationReportService;
import com.gardetro.weoa.utils.AlarmClockUtil;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

    @Test
    public void bootWithStoredUserStartsXmppAlarmsAndLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Saved credentials and a user id make the boot count as a signed-in start.
        SystemSettings.newInstance().save("40400000011", "pw4011");
        SystemSettings.newInstance().setUserId(40400011L);
        AlarmRecord alarm = new AlarmRecord();
        alarm.setTime("2030-01-02 08:30");
        alarm.setOwnerId(40400011L);
        // One alarm owned by the signed-in user is stored for the receiver to restore.
        AlarmRecordDao.save(alarm);
        AlarmClockUtil.cancleAlarmClock(app); // nothing restored yet in this process

        boot(app);
        // Services are taken from the queue in start order: the notification service first, then
        // location reporting.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LocationReportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The scheduled trigger equals the stored time parsed with the same format the alarm
        // utility uses.
        assertEquals(DateUtil.str2Calendar("2030-01-02 08:30", AlarmClockUtil.FORMAT).getTimeInMillis(),
                shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void bootWithoutUserDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With settings cleared no service is started at all.
        SystemSettings.newInstance().clear();
        boot(app);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** BOOT_COMPLETED as the system sends it, to the receivers the manifest names. */
    private static void boot(Application app) {
        // The broadcast reaches receivers registered in the manifest; idling the main looper runs
        // their `onReceive`.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
