/*
 * Drives one assignment reminder end to end against the stub server. Two users are registered, and
 * the second user's credentials and id go into SystemSettings. The push service is started and
 * authenticated, then an assignment event naming that user as approver and carrying an alarm time
 * about an hour ahead is sent. The test waits for the app to schedule an alarm and fires that
 * alarm's PendingIntent by hand. It then checks that the started reminder screen shows the content
 * and time, vibrates, and finishes when closed. Every asynchronous step is awaited with
 * Stubs.idleUntil before the next one runs.
 */
package com.gardetro.weoa.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import com.gardetro.msg.xmpp.ServiceManager;
import com.gardetro.msg.xmpp.service.NotificationService;
import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.AssignApplyEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.ui.activity.msg.AlarmClockActivity;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.StubServer;

/** An assignment with an alarm reaches its approver: the alarm is set, rings at its time, and is dismissed. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void pushedAssignmentSetsAnAlarmThatRings() throws Exception {
        Stubs.register("15505000031", "pwd5f");
        Stubs.register("15505000032", "pwd5g");
        long boss = userId("15505000031");
        long me = userId("15505000032");
        SystemSettings ss = SystemSettings.newInstance();
        // The device is set up as the second user, who is the approver; the first user only
        // appears as the sender.
        ss.isFirstRunning(false);
        ss.save("15505000032", "pwd5g");
        ss.setUserId(me);
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric this only records a start request; the next statement takes that
        // recorded intent and builds the real service from it.
        new ServiceManager(app, "im.example", 5333).startService(ss.getUsername(), me);
        ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Sending waits until the push connection reports authenticated.
        Stubs.idleUntil(() -> push.get().getXmppManager().isAuthenticated());

        // Formatted to the minute, so seconds are dropped: a current time of 14:07:33 gives an
        // alarm string ending in 15:07.
        String alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600000));
        EventMessage message = new EventMessage();
        message.setSender(boss);
        Receiver receiver = new Receiver();
        receiver.setUserId(me);
        message.setReceiver(receiver);
        AssignApplyEvent assign = new AssignApplyEvent();
        assign.setContent("五号交办：写周报");
        // The device's own user is the only approver, so the reminder is expected on this device.
        assign.setApprovers(Collections.singletonList(me));
        assign.setAlarmTime(alarmTime);
        message.setEvent(assign);
        message.setPreview(assign.getContent());
        new HttpDataOperation(app).sendEventMessage(message);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Stubs.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The expected trigger is the parsed minute string, e.g. 15:07:00.000, so the scheduled
        // time must carry no seconds either.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(alarmTime).getTime(), alarm.triggerAtTime);

        // its time comes: AlarmReceiver opens the reminder
        alarm.operation.send();
        // Sending the PendingIntent runs asynchronously, so the test polls until an activity start
        // has been recorded.
        Stubs.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmClockActivity.class.getName(), open.getComponent().getClassName());
        AlarmClockActivity clock = Robolectric.buildActivity(AlarmClockActivity.class, open).setup().get();
        assertEquals("五号交办：写周报", ((TextView) clock.findViewById(R.id.tv_alarm_content)).getText().toString());
        // The screen must echo the exact minute-precision string that was sent, not a reformatted
        // time.
        assertEquals(alarmTime, ((TextView) clock.findViewById(R.id.tv_alarm_time)).getText().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        clock.findViewById(R.id.btn_alarm_close).performClick();
        assertTrue(clock.isFinishing());
        // Destroys the service built above, ending the lifecycle the test started.
        push.destroy();
    }

    /**
     * Scans the stub server's user table, parsed as a JSON array, for the row whose userName
     * matches and returns its id. It throws AssertionError when no row matches, so a registration
     * that did not reach the server fails here with the name in the message.
     */
    private static long userId(String userName) throws Exception {
        for (JsonElement user : JsonParser.parseString(StubServer.rows("user")).getAsJsonArray()) {
            if (userName.equals(user.getAsJsonObject().get("userName").getAsString())) {
                return user.getAsJsonObject().get("id").getAsLong();
            }
        }
        throw new AssertionError("no user " + userName);
    }
}
