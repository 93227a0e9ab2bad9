/*
 * Checks MySignRecord, one member's sign records for a month. By default it lists only days with
 * exceptions. The all toggle lists each day with a grid of its signs, and a month picked from the
 * menu reloads the list. A second test uses rules whose office time holds no moment, so a sign is
 * late, and compares the shown absence minutes with the sign's stored time. The static helpers
 * waitForList, pickPreviousMonth and text are shared with AllSignRecordTest.
 */
package com.gardetro.weoa.ui.activity.group.sign;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.saveRules;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signRecord;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.OAMySignRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A member's sign records for a month (MySignRecord), as Sign's menu and the group records open it. */
@RunWith(RobolectricTestRunner.class)
public class MySignRecordTest {

    @Test
    public void exceptionsOnlyThenAllThenAnotherMonth() throws Exception {
        long owner = signIn("1090000003");
        long groupId = createGroup("九号记录组");
        saveRules(groupId, "00:00-23:59", SignTest.LAT, SignTest.LNG, 100);
        // Two signs of types 1 and 2 on the same day, both inside the whole-day rules.
        signRecord(owner, groupId, 1);
        signRecord(owner, groupId, 2);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        MySignRecord.start(caller, owner, groupId, month);
        MySignRecord screen = Robolectric.buildActivity(MySignRecord.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView lv = screen.findViewById(R.id.lv);
        waitForList(screen);
        assertEquals(month, text(screen, R.id.date));
        assertEquals(0, lv.getAdapter().getCount()); // both signs in the office times

        screen.findViewById(R.id.all).performClick();
        waitForList(screen);
        // Both signs fall on today, so all mode shows one day row whose grid holds two entries.
        assertEquals(1, lv.getAdapter().getCount());
        View day = lv.getAdapter().getView(0, null, lv);
        // The day label is today's date as MM-dd.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), ((TextView) day.findViewById(R.id.date)).getText().toString());
        assertEquals(2, ((GridView) day.findViewById(R.id.gv)).getAdapter().getCount());

        String previous = pickPreviousMonth(screen);
        waitForList(screen);
        assertEquals(previous, text(screen, R.id.date));
        // The previous month has no signs, so even the all list is empty.
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void aLateSignInShowsItsMinutesOfAbsence() throws Exception {
        long owner = signIn("1090000004");
        long groupId = createGroup("九号缺勤组");
        saveRules(groupId, "23:59-00:00", SignTest.LAT, SignTest.LNG, 100); // holds no time: a sign in is late since 00:00
        signRecord(owner, groupId, 1);
        // createdDtm of the latest sign row is read by fixed positions that fit a yyyy-MM-dd HH:mm
        // layout. Characters 11-13 give the hour, 14-16 the minute, and 0-7 the month.
        String at = SignTest.last("sign").get("createdDtm").getAsString();
        // Minutes since midnight; a sign at 09:05 gives 9 * 60 + 5 = 545.
        long late = Integer.parseInt(at.substring(11, 13)) * 60 + Integer.parseInt(at.substring(14, 16));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MySignRecord.start(caller, owner, groupId, at.substring(0, 7));
        MySignRecord screen = Robolectric.buildActivity(MySignRecord.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView lv = screen.findViewById(R.id.lv);
        waitForList(screen);
        assertEquals(late, ((OAMySignRecord) lv.getAdapter().getItem(0)).getAbsence());
        // The absence view shows only when the minutes are above zero. A sign at exactly 00:00
        // gives 0, and the view is gone.
        assertEquals(late > 0 ? View.VISIBLE : View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.absence_time).getVisibility());
    }

    /** Waits for the answer the progress dialog stands for. */
    static void waitForList(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle(); // a fragment replaced commits first
        // The latest dialog is taken as the progress dialog the load showed, and the wait ends
        // once it is dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        Stubs.idleUntil(() -> !progress.isShowing());
    }

    /** Opens the month picker from the menu and confirms the month before this one; returns it as yyyy-MM. */
    static String pickPreviousMonth(Activity screen) {
        // Menu action that opens the year and month spinners dialog.
        shadowOf(screen).clickMenuItem(R.id.action_pick_month);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        Spinner year = dialog.findViewById(R.id.sp_year);
        Spinner month = dialog.findViewById(R.id.sp_month);
        // The year spinner has the current year at position 20, so the position is 20 plus the
        // year difference. In January the previous month is last December, a difference of -1,
        // giving position 19.
        year.setSelection(20 + cal.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so February maps to position 1, and the spinner's entries
        // start at January.
        month.setSelection(cal.get(Calendar.MONTH));
        // Idling lets the spinner selection callbacks run before the positive button reads them.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date is formatted from the same shifted calendar, so it matches what was selected.
        return new SimpleDateFormat("yyyy-MM").format(cal.getTime());
    }

    /**
     * Reads the shown text of a TextView on the screen.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
