/*
 * Covers meeting room booking and the meeting summary card. setUp signs a user in, creates a group
 * and adds a room under a separate WeChat manager login. The tests book the room through
 * createMeeting on an HttpDataOperation built with true as its third argument and read the result
 * as soon as the call returns. The first test drives PickMeetingTimeActivity through its date and
 * time pickers: a clash with a booked hour and a missing title are refused, and then the booking
 * goes through and the summary form opens. The second test builds a summary message by hand and
 * runs the card's menus to sign by scan, start and finish.
 */
package com.gardetro.weoa.ui.activity.msg;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.last;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.rows;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.MeetingSummaryEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveMeetingRoomOrderRequest;
import com.gardetro.weoa.http.response.SaveMeetingRoomOrderResponse;
import com.gardetro.weoa.scan.activity.CaptureActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageMenuable;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.ViewHolderFactory;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.MeetingSummaryViewHolder;
import com.gardetro.weoa.domain.OaMenu;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import cn.telsato.model.Meeting;
import cn.telsato.model.MeetingRoom;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Booking a meeting room's time and running the meeting from its summary card. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * Formats the start and end strings sent to createMeeting; the first test's startTime check
     * looks for the time after the space in this pattern.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * me, groupId and room are set again by setUp before each test; book sends me as the orderer
     * and the room's id.
     */
    private long me;
    private long groupId;
    private MeetingRoom room;

    @Before
    public void setUp() throws Exception {
        // Runs before signIn and the room calls that follow it.
        Stubs.start();
        me = signIn("11100000021");
        // nanoTime makes the group name differ on each run, so createGroup does not reuse a name
        // stored earlier.
        groupId = createGroup("11会议公司" + System.nanoTime());
        room = addRoom("十一会议室", "十一楼");
    }

    /**
     * Adds a room through the app's call as a manager signed in by WeChat (the session of the host
     * the room calls go to); returns it with its id.
     */
    public static MeetingRoom addRoom(String name, String address) throws Exception {
        // The room's id is read from the stub right after addMeetingRoom with no wait, so this
        // instance's calls must be finished by the time they return.
        HttpDataOperation sync = new HttpDataOperation(RuntimeEnvironment.getApplication(), null, true);
        sync.xmWXppLogin("openid-11-meeting", "十一管理员", "", 1);
        MeetingRoom room = new MeetingRoom();
        room.setName(name);
        room.setAddress(address);
        sync.addMeetingRoom(room);
        // The newest meetingRoom row is taken as the room just added, which holds only while
        // nothing else adds a room in between.
        room.setId(last("meetingRoom").get("id").getAsLong());
        return room;
    }

    /**
     * Tomorrow at the given hour and minute with seconds set to zero; for example, tomorrow(10,
     * 30) formats as tomorrow's date followed by 10:30:00, and any milliseconds are dropped by
     * FORMAT.
     */
    private static Calendar tomorrow(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** Books the room through the app's request; returns the meeting answered. */
    private Meeting book(Calendar start, Calendar end, String title) {
        // book relies on the callback filling the array before createMeeting returns; a failed
        // response leaves null.
        final Meeting[] meeting = new Meeting[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveMeetingRoomOrderCallback(SaveMeetingRoomOrderRequest request, SaveMeetingRoomOrderResponse response) {
                meeting[0] = response.isSuccess() ? response.getMeeting() : null;
            }
        }, true).createMeeting("11100000021", me, room.getId(), FORMAT.format(start.getTime()), FORMAT.format(end.getTime()), title);
        return meeting[0];
    }

    @Test
    public void picksAFreeTimeOfTheRoomAndOpensTheSummaryFormPrefilled() throws Exception {
        // Books 10:00 to 11:00 tomorrow so the picker has one existing order to clash with.
        book(tomorrow(10, 0), tomorrow(11, 0), "已订");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity only records an intent on the caller, and the picker is then built from
        // that intent so it gets the room and group extras.
        PickMeetingTimeActivity.startActivity(caller, room, groupId);
        PickMeetingTimeActivity pick = Robolectric.buildActivity(PickMeetingTimeActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView orders = (ListView) pick.findViewById(R.id.lv_ordered_time);
        // The orders load asynchronously; the list must hold just the one booking made above, with
        // the empty view gone.
        Stubs.idleUntil(() -> orders.getAdapter().getCount() == 1);
        assertEquals(View.GONE, pick.findViewById(R.id.no_data).getVisibility());

        Button start = (Button) pick.findViewById(R.id.btn_meeting_start_time);
        start.performClick();
        // A start of 10:30 lies inside the booked 10:00 to 11:00, so it is refused with a toast
        // and the button's tag stays unset.
        pick(pick, tomorrow(10, 30));
        assertEquals("有人正在使用哦", ShadowToast.getTextOfLatestToast());
        assertNull(start.getTag());
        // an end at the booked start is free, but a range around the booked hour is not
        start.performClick();
        pick(pick, tomorrow(9, 0));
        Button stop = (Button) pick.findViewById(R.id.btn_meeting_stop_time);
        stop.performClick();
        pick(pick, tomorrow(10, 0));
        // A non-null tag shows that the picked time was accepted.
        assertNotNull(stop.getTag());
        stop.performClick();
        // Moving the end to 12:00 makes 9:00 to 12:00 cover the booked hour; this is only caught
        // on confirm, where the toast repeats and the screen stays open.
        pick(pick, tomorrow(12, 0));
        ((EditText) pick.findViewById(R.id.et_meeting_title)).setText("十一周会");
        pick.findViewById(R.id.btn_confirm).performClick();
        assertEquals("有人正在使用哦", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        ((EditText) pick.findViewById(R.id.et_meeting_title)).setText("");
        start.performClick();
        pick(pick, tomorrow(11, 0));
        pick.findViewById(R.id.btn_meeting_stop_time).performClick();
        pick(pick, tomorrow(12, 0));
        pick.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) pick.findViewById(R.id.et_meeting_title)).setText("十一周会");
        pick.findViewById(R.id.btn_confirm).performClick();
        Stubs.idleUntil(pick::isFinishing);

        JsonObject meeting = last("meeting");
        assertEquals("十一周会", meeting.get("meetingName").getAsString());
        // Matching " 11:00:" checks the start time without depending on the date part.
        assertTrue(meeting.get("startTime").getAsString().contains(" 11:00:"));
        Intent summary = shadowOf(pick).getNextStartedActivity();
        // The summary form is started with Type 30005, the same type the second test asks
        // ViewHolderFactory for.
        assertEquals(30005, summary.getIntExtra("Type", 0));
        SendEventActivity send = Robolectric.buildActivity(SendEventActivity.class, summary).setup().get();
        assertEquals("十一周会", ((TextView) send.findViewById(R.id.et_meeting_title)).getText().toString());
        // The place field is filled from the address given to the room in setUp.
        assertEquals("十一楼", ((TextView) send.findViewById(R.id.et_meeting_where)).getText().toString());
    }

    @Test
    public void theCardShowsGuestsSignedInByScanAndTheOwnerStartsAndFinishes() throws Exception {
        // A real booking supplies the meeting, so the card's scan, start and finish act on an id
        // the stub knows.
        Meeting meeting = book(tomorrow(14, 0), tomorrow(15, 0), "十一评审");
        User user = new User();
        user.setId(me);
        user.setRealName("十一主持");
        // The local user record gives the card a name to show for the signed participant.
        ContactDao.saveUser(user);
        MeetingSummaryEvent event = new MeetingSummaryEvent();
        event.setTitle("十一评审");
        event.setMeeting(meeting);
        EventMessage message = new EventMessage();
        message.setId("1100");
        message.setSender(me);
        message.setReceiver(new Receiver());
        message.setEvent(event);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory returns the card view with its holder as the tag; the holder is then bound
        // to the message by initEventDate.
        View card = ViewHolderFactory.getInstance(chat).getMessageDetailViewByType(30005);
        MeetingSummaryViewHolder holder = (MeetingSummaryViewHolder) card.getTag();
        holder.initEventDate(message);
        // The card offers three menus, used below by index: 0 to scan, 1 to start and 2 to finish.
        assertEquals(3, holder.getOptionMenus().size());

        // scan to sign: the stand-in screen takes the code's text
        holder.onOptionMenuSelected(holder.getOptionMenus().get(0));
        Intent scan = shadowOf(chat).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((EditText) capture.findViewById(R.id.et_scan_result)).setText("weoa-meeting:" + meeting.getId());
        capture.findViewById(R.id.btn_confirm).performClick();
        Stubs.idleUntil(capture::isFinishing);
        assertEquals("weoa-meeting:" + meeting.getId(), shadowOf(capture).getResultIntent().getStringExtra("result"));

        // Binding the message again reloads the card, so the signed list, filled asynchronously,
        // can show the host's name.
        holder.initEventDate(message);
        TextView signed = (TextView) card.findViewById(R.id.tv_message_meeting_signed_participants);
        Stubs.idleUntil(() -> "十一主持".equals(signed.getText().toString()));

        holder.onOptionMenuSelected(holder.getOptionMenus().get(1));
        Stubs.idleUntil(() -> chat.getString(R.string.meeting_already_started).equals(ShadowToast.getTextOfLatestToast()));
        // The second start does not repeat the first: it shows not_now instead of
        // meeting_already_started.
        holder.onOptionMenuSelected(holder.getOptionMenus().get(1));
        Stubs.idleUntil(() -> chat.getString(R.string.not_now).equals(ShadowToast.getTextOfLatestToast()));
        holder.onOptionMenuSelected(holder.getOptionMenus().get(2));
        Stubs.idleUntil(() -> chat.getString(R.string.meeting_already_finished).equals(ShadowToast.getTextOfLatestToast()));
        // Finishing leaves the newest meeting row with state 2.
        assertEquals(2, last("meeting").get("state").getAsInt());
    }

    /** Sets the rey-material date picker, then its time picker, each by its positive button. */
    private static void pick(AppCompatActivity activity, Calendar when) {
        // The looper is idled first so the dialog opened by the previous click is showing before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) showing(activity);
        // The arguments go in as day, month and year, with the month taken straight from Calendar.
        date.date(when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.MONTH), when.get(Calendar.YEAR));
        // The positive button confirms the date, and the time dialog is looked up after the next
        // idle.
        date.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) showing(activity);
        time.hour(when.get(Calendar.HOUR_OF_DAY)).minute(when.get(Calendar.MINUTE));
        time.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog showing(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // isAdded and isShowing skip fragments that are detached or whose dialog is closed, so
            // an earlier picker left in the list is not returned.
            if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog().isShowing()) {
                return (Dialog) ((DialogFragment) f).getDialog();
            }
        }
        // Fails the test when no picker opened, for example when the click that should open it did
        // nothing.
        throw new AssertionError("no picker showing");
    }
}
