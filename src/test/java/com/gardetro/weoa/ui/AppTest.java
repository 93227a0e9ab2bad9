/*
 * Makes a worker thread throw and then checks, through Robolectric shadows, that the application
 * scheduled an alarm that starts MainActivity and that the process was marked as killed.
 */
package com.gardetro.weoa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Process;

import com.gardetro.weoa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

/** A crash in any thread restarts the app: MainActivity again five seconds later. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void crashSchedulesRestartOfMainAndEndsProcess() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The handler must be the App instance itself, otherwise the crash below would not reach
        // it.
        assertSame(app, Thread.getDefaultUncaughtExceptionHandler());

        long before = System.currentTimeMillis();
        // The crash is thrown on its own thread so the test thread survives, and join waits until
        // the handler has finished.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash 4");
        });
        worker.start();
        worker.join();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger time must be at least 5000 ms after a moment taken before the crash.
        assertTrue(alarm.getTriggerAtMs() >= before + 5000);
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The shadow records the kill of this process instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
