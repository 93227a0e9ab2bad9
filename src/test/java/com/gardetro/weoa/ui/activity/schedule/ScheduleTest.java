/*
 * Drives the schedule screens end to end under Robolectric against the stub, reusing the sign-in,
 * row lookup and view helpers of VoteTest. Each test starts on the month screen and moves through
 * the create, day list, detail or message screens, building each next activity from the intent the
 * previous one started. Stubs.idleUntil polls wherever work finishes off the main thread.
 * Assertions read both the stub's stored rows (last, find) and the local DAOs, so a test checks
 * both what was sent and what was kept on the device. The private helpers find the rey-material
 * pickers, the menu dialog's list and the week strip's day views in the live view tree, and call
 * the calendar's private click handler by reflection.
 */
package com.gardetro.weoa.ui.activity.schedule;

import static com.gardetro.weoa.ui.activity.vote.VoteTest.find;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.last;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.layout;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.signIn;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.text;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.gardetro.material.widget.SingleDayView;
import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.AlarmRecordDao;
import com.gardetro.weoa.dao.ScheduleDao;
import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.domain.event.AssignApplyEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.utils.DateUtil;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.google.gson.JsonObject;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My schedules: create through the pickers with a reminder, the month view's sync, one day's list, delete. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Id of the account signed in by setUp; the DAO and alarm lookups are keyed by it.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen built afterwards finds a signed-in user.
        me = user("1010000021");
        signIn(me);
    }

    @Test
    public void createThroughThePickersRefusesAWrongOrderAndSetsTheReminder() throws Exception {
        ScheduleActivity month = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // Menu item 1 of the month screen is expected to start the create screen, whose intent is
        // taken next.
        shadowOf(month).clickMenuItem(1);
        ScheduleCreatedActivity create = Robolectric.buildActivity(ScheduleCreatedActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_shcedule_content)).setText("季度评审会");
        // The start is three days ahead at 09:30. Stop is 11:30 and early is 08:30 on the same
        // day; both clones keep the date and minute of start.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 30);
        Calendar stop = (Calendar) start.clone();
        stop.set(Calendar.HOUR_OF_DAY, 11);
        Calendar early = (Calendar) start.clone();
        early.set(Calendar.HOUR_OF_DAY, 8);

        create.findViewById(R.id.layout_start_time).performClick();
        pick(create, start);
        create.findViewById(R.id.layout_stop_time).performClick();
        // An end at 08:30 before a 09:30 start must be refused with the toast checked below, so
        // the stop time is picked again.
        pick(create, early);
        assertEquals(create.getString(R.string.msg_please_input_right_time), ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.layout_stop_time).performClick();
        pick(create, stop);
        create.findViewById(R.id.layout_alarm_time).performClick();
        // Lets the alarm menu dialog attach before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        menu(create).performItemClick(null, 3, 3); // 15 minutes before
        // The create screen finishes once the save succeeds, so polling isFinishing waits for the
        // save to return.
        create.findViewById(R.id.btn_create).performClick();
        Stubs.idleUntil(create::isFinishing);

        JsonObject saved = last("schedule");
        assertEquals("季度评审会", saved.get("title").getAsString());
        // Only the first 16 characters, the date plus hours and minutes, are compared; appending
        // ":00" to both sides keeps any seconds out of the check.
        assertEquals(DateUtil.date2Str(start, "yyyy-MM-dd HH:mm") + ":00", saved.get("startTime").getAsString().substring(0, 16) + ":00");
        assertEquals(DateUtil.date2Str(stop, "yyyy-MM-dd HH:mm"), saved.get("stopTime").getAsString().substring(0, 16));
        // Exactly one alarm record for the user, pointing at the saved schedule's id.
        List<AlarmRecord> alarms = AlarmRecordDao.list(me);
        assertEquals(1, alarms.size());
        assertEquals(saved.get("id").getAsLong(), alarms.get(0).getTargetId());
        // A 09:30 start with the 15-minutes-before choice gives 09:15 on the start's date.
        assertEquals(DateUtil.date2Str(start, "yyyy-MM-dd") + " 09:15", alarms.get(0).getTime());
        // The reminder must also reach the system AlarmManager, not only the local table.
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertFalse(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    @Test
    public void monthSyncsFromTheStubAndDeletingFromTheDayRemovesItsAlarm() throws Exception {
        // Kept for the whole test: the create, sync, list and strip steps all work on this date.
        Calendar today = Calendar.getInstance();
        ScheduleActivity month = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        tapDay(month, today); // a day without schedules opens the create screen for it
        ScheduleCreatedActivity create = Robolectric.buildActivity(ScheduleCreatedActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_shcedule_content)).setText("今天的日程");
        create.findViewById(R.id.layout_alarm_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menu(create).performItemClick(null, 1, 1); // at the start
        create.findViewById(R.id.btn_create).performClick();
        Stubs.idleUntil(create::isFinishing);
        long id = last("schedule").get("id").getAsLong();
        // One alarm record exists for the new schedule before its local copy is dropped.
        assertEquals(1, AlarmRecordDao.findRecordIds(id, me).size());

        ScheduleDao.delete(id); // as on another device: only the stub has it
        // A fresh month screen must pull the schedule back from the stub for this year-month;
        // polling the DAO waits for that sync.
        ScheduleActivity again = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        String monthKey = DateUtil.date2Str(today, "yyyy-MM");
        Stubs.idleUntil(() -> !ScheduleDao.list(me, monthKey).isEmpty());
        tapDay(again, today); // now the day has one: its list opens
        // The controller is kept so the list can be paused and resumed after the edit, which makes
        // it reload.
        ActivityController<ScheduleListActivity> dayController = Robolectric.buildActivity(ScheduleListActivity.class,
                shadowOf(again).getNextStartedActivity()).setup();
        ScheduleListActivity day = dayController.get();
        ListView rows = day.findViewById(R.id.lsv_schedule);
        Stubs.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // A layout pass gives the ListView its child views; without it getChildAt(0) has nothing
        // to read.
        layout(day);
        assertEquals("今天的日程", text(rows.getChildAt(0), R.id.tv_schedule_title));

        rows.performItemClick(null, 0, 0); // not from a message: its detail, then edit from there
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class,
                shadowOf(day).getNextStartedActivity()).setup().get();
        assertEquals("今天的日程", text(detail.getWindow().getDecorView(), R.id.tv_schedule_title));
        // Menu item 1 of the detail screen is expected to open the create screen for editing.
        shadowOf(detail).clickMenuItem(1);
        ScheduleCreatedActivity edit = Robolectric.buildActivity(ScheduleCreatedActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_shcedule_content)).setText("改过的日程");
        edit.findViewById(R.id.btn_create).performClick();
        Stubs.idleUntil(edit::isFinishing);
        // Editing rewrites the stub row with the same id and still leaves exactly one alarm, not a
        // second one.
        assertEquals("改过的日程", find("schedule", "id", String.valueOf(id)).get("title").getAsString());
        assertEquals(1, AlarmRecordDao.findRecordIds(id, me).size());
        // Pausing and resuming the day list makes it show the edited title.
        dayController.pause().resume();
        layout(day);
        assertEquals("改过的日程", text(rows.getChildAt(0), R.id.tv_schedule_title));

        // Yesterday is expected to have no schedules, so the list empties; back on today it shows
        // the one schedule again.
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        dayOfStrip(day, yesterday).performClick(); // the week strip picks another day
        Stubs.idleUntil(() -> rows.getAdapter().getCount() == 0);
        dayOfStrip(day, today).performClick();
        Stubs.idleUntil(() -> rows.getAdapter().getCount() == 1);
        layout(day);
                // The long-click listener is called directly with the first row's view. It is
                // expected to show the menu whose item 0 deletes.
                rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        menu(day).performItemClick(null, 0, 0);
        Stubs.idleUntil(() -> rows.getAdapter().getCount() == 0);
        // Deleting removes both the stub row and every alarm record for the schedule.
        assertNull(find("schedule", "id", String.valueOf(id)));
        assertTrue(AlarmRecordDao.findRecordIds(id, me).isEmpty());
    }

    @Test
    public void aScheduleFromAMessageOpensThatMessage() throws Exception {
        long other = user("1010000022"); // a user of its own: the stub keeps today's schedules
        signIn(other);
        // Today as yyyy-MM-dd is the prefix of the event's start and stop times and the key of the
        // local schedule lookup below.
        String today = DateUtil.date2Str(Calendar.getInstance(), "yyyy-MM-dd");
        // The other user sends the message to themselves and is its approver, and the test expects
        // the resulting schedule under that account.
        EventMessage message = new EventMessage();
        message.setSender(other);
        Receiver receiver = new Receiver();
        receiver.setUserId(other);
        message.setReceiver(receiver);
        AssignApplyEvent assign = new AssignApplyEvent();
        assign.setContent("十号交办：来自消息");
        assign.setApprovers(Collections.singletonList(other));
        assign.setStartDate(today + " 09:00:00");
        assign.setStopDate(today + " 18:00:00");
        message.setEvent(assign);
        message.setPreview(assign.getContent());
        // A one-element array lets the anonymous callback store the event id. Zero means no answer
        // yet, which idleUntil polls on.
        long[] sent = {0};
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSendEventMessageCallBack(SendEventMessageRequest request, SendEventMessageResponse response) {
                sent[0] = response.getEventId();
            }
        }).sendEventMessage(message);
        Stubs.idleUntil(() -> sent[0] != 0);
        List<Schedule> schedules = assign.getEventSchedule(); // tagged and saved as SendEventBaseFragment does
        // The schedule carries the message id and type, which the day row later uses to open the
        // message.
        schedules.get(0).setMessageId(sent[0]);
        schedules.get(0).setMessageType(assign.getType());
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveSchedules(schedules);
        Stubs.idleUntil(() -> find("schedule", "messageId", String.valueOf(sent[0])) != null);

        // The month screen syncs this user's schedules from the stub; this time the DAO is queried
        // with the day string.
        ScheduleActivity month = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        Stubs.idleUntil(() -> !ScheduleDao.list(other, today).isEmpty());
        tapDay(month, Calendar.getInstance());
        ScheduleListActivity day = Robolectric.buildActivity(ScheduleListActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        ListView rows = day.findViewById(R.id.lsv_schedule);
        Stubs.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0); // not stored here yet: fetched, kept, then opened
        // The message is fetched before the next activity starts, so the started intent is polled
        // for rather than read at once.
        Stubs.idleUntil(() -> shadowOf(day).peekNextStartedActivity() != null);
        Intent open = shadowOf(day).getNextStartedActivity();
        // The row opens the message comment screen with the id in the MessageId extra, and the
        // fetched message is now stored locally.
        assertEquals(MessageCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sent[0], open.getLongExtra("MessageId", 0));
        assertEquals("十号交办：来自消息", EventMessageDao.findMessageById(sent[0], other).getPreview());
        // Builds the opened screen from that intent, so it runs with the extras the list passed.
        Robolectric.buildActivity(MessageCommentActivity.class, open).setup();
        rows.performItemClick(null, 0, 0); // now kept here: opened at once
        assertEquals(sent[0], shadowOf(day).getNextStartedActivity().getLongExtra("MessageId", 0));
    }

    @Test
    public void aLateDecemberDayOfTheNextYearsFirstWeekOpensOnItsOwnWeek() throws Exception {
        Calendar eve = Calendar.getInstance();
        // clear() empties every field, so the date that follows lands at midnight with no leftover
        // time.
        eve.clear();
        eve.set(2023, Calendar.DECEMBER, 31); // in week 1 of 2024; all of 2023's week 1 lies in January
        ActivityController<ScheduleActivity> monthScreen = Robolectric.buildActivity(ScheduleActivity.class).setup();
        ScheduleActivity month = monthScreen.get();
        ((MaterialCalendarView) month.findViewById(R.id.mcv_schedule)).setCurrentDate(CalendarDay.from(eve));
        tapDay(month, eve);
        ScheduleCreatedActivity create = Robolectric.buildActivity(ScheduleCreatedActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_shcedule_content)).setText("年终盘点");
        create.findViewById(R.id.btn_create).performClick();
        Stubs.idleUntil(create::isFinishing);
        // Pausing and resuming the month screen is expected to reload it; the DAO poll waits until
        // 2023-12 holds the new schedule.
        monthScreen.pause().resume();
        Stubs.idleUntil(() -> !ScheduleDao.list(me, "2023-12").isEmpty());
        // The second tap on the same day now finds a schedule and opens the day list instead of
        // the create screen.
        tapDay(month, eve);
        ScheduleListActivity day = Robolectric.buildActivity(ScheduleListActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        ListView rows = day.findViewById(R.id.lsv_schedule);
        Stubs.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // No assertion follows because dayOfStrip itself throws an AssertionError when the strip
        // lacks the day.
        dayOfStrip(day, eve); // the strip shows the week of that day, not one a year earlier
    }

    /** Sets the rey-material date picker, then its time picker when one follows, each by its positive button. */
    private static void pick(AppCompatActivity activity, Calendar when) {
        // Runs pending main-loop work so the picker opened by the click is showing.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) showing(activity);
        // The arguments go in day, month, year order; the month stays zero-based as Calendar gives
        // it.
        date.date(when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.MONTH), when.get(Calendar.YEAR));
        date.findViewById(Dialog.ACTION_POSITIVE).performClick();
        // Confirming the date is expected to open the time picker, so the loop runs again before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) showing(activity);
        time.hour(when.get(Calendar.HOUR_OF_DAY)).minute(when.get(Calendar.MINUTE));
        time.findViewById(Dialog.ACTION_POSITIVE).performClick();
        // Lets the screen handle the chosen time, such as raising the wrong-order toast, before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog showing(AppCompatActivity activity) {
        // isAdded and isShowing skip pickers that were dismissed but are still listed, so the
        // current picker is returned, not an earlier one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog().isShowing()) {
                return (Dialog) ((DialogFragment) f).getDialog();
            }
        }
        // A second pass looks through each listed fragment's getFragmentManager() before giving
        // up.
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : parent.getFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog().isShowing()) {
                    return (Dialog) ((DialogFragment) f).getDialog();
                }
            }
        }
        // Reached when no added dialog fragment is showing, which fails the test at the picker
        // step.
        throw new AssertionError("no picker showing");
    }

    /** The list of the MenuDialogFragment2 showing. */
    private static ListView menu(AppCompatActivity activity) {
        // The first MenuDialogFragment2 with a view is used; positions passed to performItemClick
        // index into this list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.gardetro.weoa.ui.dialog.MenuDialogFragment2 && f.getView() != null) {
                return f.getView().findViewById(R.id.lsv_message_menu);
            }
        }
        throw new AssertionError("no menu showing");
    }

    /** The week strip's day view (CnitWeekView) for the date. */
    private static View dayOfStrip(AppCompatActivity activity, Calendar date) {
        // Gathers every SingleDayView in the window, then matches by year and day of year, not by
        // week. The 2023 eve is therefore year 2023, day 365, whichever week the strip shows.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        for (View v : found) {
            // collect only adds SingleDayView instances, so this cast holds.
            Calendar c = ((SingleDayView) v).getDate();
            if (c.get(Calendar.YEAR) == date.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                return v;
            }
        }
        throw new AssertionError("day not in the strip");
    }

    private static void collect(View view, List<View> found) {
        // A SingleDayView is taken whole and its children are not searched; other view groups are
        // walked depth first.
        if (view instanceof SingleDayView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A tap on a day of the month view, as MaterialCalendarView dispatches it. */
    private static void tapDay(ScheduleActivity month, Calendar day) throws Exception {
        // onDateClicked is private, so it is reached by reflection with true as its boolean
        // argument. getDeclaredMethod throws if the method does not exist.
        MaterialCalendarView calendar = month.findViewById(R.id.mcv_schedule);
        Method click = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        click.setAccessible(true);
        click.invoke(calendar, CalendarDay.from(day), true);
    }
}
