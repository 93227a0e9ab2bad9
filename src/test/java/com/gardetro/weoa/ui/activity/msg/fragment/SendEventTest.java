/*
 * Drives each form of SendEventActivity from a group, then checks what the server stored and how
 * the resulting card behaves. Each test opens a form by type and presses send with fields missing,
 * checking the toast that names the first missing one. It then fills the form through text, pick,
 * chooseFirst, pickMember or attach, sends, waits for the form to finish, and reads the newest
 * stored event through SignTest.last. Forms that need an approver get one from approver() before
 * they open. The last tests open the group chat through card() and act on the card as the assignee
 * or an approver, switching the signed-in user with SignTest.signIn between steps.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.ui.activity.msg.MessageDetailListActivity;
import com.gardetro.weoa.ui.activity.msg.MessageSelectActivity;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;
import com.google.gson.JsonObject;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import android.app.Activity;
import android.widget.GridView;

import android.widget.CheckBox;

import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.ui.activity.group.GroupsTest;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowToast;

/** The send forms of SendEventActivity, opened as a group's function menu opens them (Type, Origin, OriginType 1). */
@RunWith(RobolectricTestRunner.class)
public class SendEventTest {

    /**
     * The group every form is sent from, set in setUp and read by open, approver and pickMember.
     */
    private long groupId;

    /**
     * Id of the signed-in sender, used later as the assignee and as an approver.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        me = SignTest.signIn("1060000001");
        JsonObject group = SignTest.find("group", "groupName", "六号事件群");
        // If the store already has a group with this name it is reused, so repeated runs do not
        // create more groups with the same name.
        groupId = group != null ? group.get("id").getAsLong() : SignTest.createGroup("六号事件群");
    }

    /**
     * Builds the form with the extras the group menu passes; setup() takes the activity through
     * create, start and resume so its views can be found and clicked.
     */
    private SendEventActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEventActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("Origin", groupId);
        intent.putExtra("OriginType", (short) 1);
        return Robolectric.buildActivity(SendEventActivity.class, intent).setup().get();
    }

    /**
     * Setting the text also runs any text watchers the form has attached, as typing would, so
     * derived fields such as day and hour counts update.
     */
    private static void text(SendEventActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void notificationReachesTheGroupsCard() throws Exception {
        SendEventActivity send = open(30001);
        text(send, R.id.et_notification_title, "放假通知");
        send.findViewById(R.id.btn_send_event).performClick();
        // With only the title filled in, the send is refused with a toast and the form stays open.
        assertEquals(send.getString(R.string.msg_content_must_no_null), ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        text(send, R.id.et_notification_content, "周五放假");
        text(send, R.id.et_notification_department, "行政部");
        send.findViewById(R.id.btn_send_event).performClick();
        // The send runs asynchronously; the form finishing is the signal that the server call has
        // returned.
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("30001", stored.get("type").getAsString());
        assertEquals(groupId, stored.getAsJsonObject("receiver").get("groupId").getAsLong());
        assertEquals("行政部", stored.getAsJsonObject("event").get("departmentName").getAsString());

        // start() only records the intent on the sending activity's shadow; the next statement
        // builds the list activity from that intent.
        MessageDetailListActivity.start(send, (short) 1, groupId);
        // paused at once: it stops taking new messages, as when the user leaves it
        MessageDetailListActivity list = Robolectric.buildActivity(MessageDetailListActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().pause().get();
        ListView lv = (ListView) list.findViewById(R.id.lsv_message_detail);
        // The newest message is the last row, so the card checked is the one just sent.
        android.view.View card = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        assertEquals("放假通知", ((TextView) card.findViewById(R.id.tv_message_notification_title)).getText().toString());
    }

    @Test
    public void vacateGoesToTheGroupWithItsApprover() throws Exception {
        // The approver is saved before the form opens; the stored event's first approver is
        // checked against this id below.
        long approver = approver(10001);
        SendEventActivity send = open(10001);
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_choose_vacate_type), ShadowToast.getTextOfLatestToast());
        // Tapping the type row shows a MenuDialogFragment, and chooseFirst picks its entry at
        // position 0.
        send.findViewById(R.id.layout_vacate_type).performClick();
        chooseFirst(send);
        text(send, R.id.et_vacate_content, "回家");
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_time), ShadowToast.getTextOfLatestToast());
        Calendar from = Calendar.getInstance();
        // Calendar months count from zero, so 0 is January: the leave runs from 4 January 09:00 to
        // 5 January 12:00.
        from.set(2027, 0, 4, 9, 0);
        Calendar to = (Calendar) from.clone();
        to.set(2027, 0, 5, 12, 0);
        send.findViewById(R.id.btn_vacate_start_date).performClick();
        pick(send, from);
        send.findViewById(R.id.btn_vacate_stop_date).performClick();
        pick(send, to);
        // The span is 27 hours, which the form shows as 1 day and 3 hours.
        assertEquals("1", ((EditText) send.findViewById(R.id.et_vacate_days)).getText().toString());
        assertEquals("3", ((EditText) send.findViewById(R.id.et_vacate_hours)).getText().toString());
        text(send, R.id.et_vacate_phone, "12345");
        send.findViewById(R.id.btn_send_event).performClick();
        // A five-digit phone number is refused, and a valid one is entered before sending again.
        assertEquals(send.getString(R.string.msg_please_input_right_phone), ShadowToast.getTextOfLatestToast());
        text(send, R.id.et_vacate_phone, "13800000000");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("10001", stored.get("type").getAsString());
        assertEquals(groupId, stored.getAsJsonObject("receiver").get("groupId").getAsLong());
        assertEquals(approver, stored.getAsJsonObject("event").getAsJsonArray("approvers").get(0).getAsLong());
        // Dates that carry a time are stored as "yyyy-MM-dd HH:mm".
        assertEquals("2027-01-04 09:00", stored.getAsJsonObject("event").get("fromDate").getAsString());
    }

    /** Sets the rey-material date picker, then its time picker, each by its positive button. */
    public static void pick(AppCompatActivity activity, Calendar when) {
        // Idling runs the click's posted work, so the date picker that the click shows is added
        // before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) showing(activity);
        // The picker takes day, month and year in that order, with the zero-based month straight
        // from Calendar.
        date.date(when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.MONTH), when.get(Calendar.YEAR));
        date.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Some forms only ask for a date, so when no time picker follows the date, the method
        // returns here.
        if (!(showingOrNull(activity) instanceof TimePickerDialog)) {
            return;
        }
        TimePickerDialog time = (TimePickerDialog) showing(activity);
        // hour and minute are chained on the picker before its positive button confirms them.
        time.hour(when.get(Calendar.HOUR_OF_DAY)).minute(when.get(Calendar.MINUTE));
        time.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like showingOrNull, but a missing dialog fails the test with "no picker showing".
     */
    private static Dialog showing(AppCompatActivity activity) {
        Dialog d = showingOrNull(activity);
        if (d == null) {
            throw new AssertionError("no picker showing");
        }
        return d;
    }

    /**
     * Walks the support fragments and returns the dialog of the first DialogFragment that is added
     * and whose dialog is showing, cast to the rey-material Dialog; it returns null when none
     * matches.
     */
    private static Dialog showingOrNull(AppCompatActivity activity) {
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : parent.getFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog().isShowing()) {
                    return (Dialog) ((DialogFragment) f).getDialog();
                }
            }
        }
        return null;
    }

    @Test
    public void informationUploadsItsPicturesFirst() throws Exception {
        SendEventActivity send = open(30004);
        attach(send, 2);
        text(send, R.id.et_information_content, "两张图");
        shadowOf(send).clickMenuItem(android.view.Menu.FIRST);
        Stubs.idleUntil(send::isFinishing);
        JsonObject event = SignTest.last("event").getAsJsonObject("event");
        assertEquals("两张图", event.get("content").getAsString());
        // Both attached pictures are stored; the second one's path must contain "/pic/", not the
        // local temp path the picker returned.
        assertEquals(2, event.getAsJsonArray("Attachments").size());
        assertTrue(event.getAsJsonArray("Attachments").get(1).getAsJsonObject().get("path").getAsString().contains("/pic/"));
    }

    @Test
    public void feedbackUploadsItsPicturesFirst() throws Exception {
        SendEventActivity send = open(30006);
        attach(send, 3);
        text(send, R.id.et_feedback_title, "意见");
        text(send, R.id.et_feedback_content, "打印机坏了");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("30006", stored.get("type").getAsString());
        assertEquals(3, stored.getAsJsonObject("event").getAsJsonArray("attachments").size());
    }

    /** Taps the add tile and answers the picture picker with n files. */
    private static void attach(SendEventActivity send, int n) throws Exception {
        // The grid's last tile holds the add button, so the row at count minus one is built to
        // reach it.
        GridView grid = (GridView) send.findViewById(R.id.dynamic_grid);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid)
                .findViewById(R.id.btn_attachment_select_add).performClick();
        // Takes the picker intent the add button started, so that the result below is matched to
        // it.
        Intent picker = shadowOf(send).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            // Each file is a three-byte temp .jpg; for n = 2 the picker's "select_result" list
            // holds two such paths.
            File f = File.createTempFile("pic6", ".jpg");
            Files.write(f.toPath(), new byte[] { 1, 2, 3 });
            paths.add(f.getPath());
        }
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Idling lets the form apply the result before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meetingSummaryWithPickedCompereAndAttendees() throws Exception {
        SendEventActivity send = open(30005);
        text(send, R.id.et_meeting_title, "周会");
        send.findViewById(R.id.btn_send_event).performClick();
        // With only the title filled in, the toast names the missing meeting content.
        assertEquals(send.getString(R.string.msg_meeting_content_must_no_null), ShadowToast.getTextOfLatestToast());
        // Each member row starts ActivityContacts, and pickMember must run straight after to
        // consume that intent before anything else is started.
        send.findViewById(R.id.layout_meeting_compere).performClick();
        pickMember(send);
        send.findViewById(R.id.layout_meeting_conventioner).performClick();
        pickMember(send);
        text(send, R.id.et_meeting_where, "三楼");
        Calendar from = Calendar.getInstance();
        from.set(2027, 0, 6, 9, 0);
        Calendar to = (Calendar) from.clone();
        // The meeting ends the same day at 10:00, which comes back as toDate "2027-01-06 10:00".
        to.set(Calendar.HOUR_OF_DAY, 10);
        send.findViewById(R.id.btn_meeting_start_date).performClick();
        pick(send, from);
        send.findViewById(R.id.btn_meeting_stop_date).performClick();
        pick(send, to);
        text(send, R.id.et_meeting_content, "讨论排期");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("30005", stored.get("type").getAsString());
        JsonObject event = stored.getAsJsonObject("event");
        assertEquals("三楼", event.get("where").getAsString());
        // Exactly one compere is stored, the single member picked above.
        assertEquals(1, event.getAsJsonArray("compereIds").size());
        assertEquals("2027-01-06 10:00", event.get("toDate").getAsString());
    }

    /** Runs the contact picker the form opened: this group, its first member, confirm; hands its answer back. */
    private void pickMember(SendEventActivity send) {
        // userId -1 matches no row in the member loop, so the first member is picked.
        pickMember(send, groupId, -1);
    }

    /** The same with the member of that id (-1: the first). */
    private static void pickMember(SendEventActivity send, long groupId, long userId) {
        // The contacts activity is built from the intent the form just started; the same intent is
        // used to route the result back.
        Intent intent = shadowOf(send).getNextStartedActivity();
        ActivityContacts contacts = Robolectric.buildActivity(ActivityContacts.class, intent).setup().get();
        ListView groups = contacts.findViewById(R.id.groups_lv);
        // Groups load asynchronously, so the list is polled until its adapter has rows.
        Stubs.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        // Each row whose group id equals groupId is clicked; if none matches, no group is
        // selected.
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (((Group) groups.getAdapter().getItem(i)).getId() == groupId) {
                GroupsTest.click(groups, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView people = contacts.findViewById(R.id.all_contacts_lv);
        Stubs.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0);
        // Defaults to the first row and moves to the row whose user id equals userId, when there
        // is one.
        int at = 0;
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            if (((com.gardetro.weoa.domain.User) people.getAdapter().getItem(i)).getId() == userId) {
                at = i;
            }
        }
        ((CheckBox) people.getAdapter().getView(at, null, people).findViewById(R.id.checkbox)).setChecked(true);
        // Menu item 0 confirms the choice, and the contacts activity's result code and intent are
        // handed to the form as the platform would hand them.
        shadowOf(contacts).clickMenuItem(0);
        shadowOf(send).receiveResult(intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void businessTripWithDatesMembersAndAddress() throws Exception {
        approver(10002);
        SendEventActivity send = open(10002);
        text(send, R.id.et_business_content, "去上海");
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_time), ShadowToast.getTextOfLatestToast());
        Calendar from = Calendar.getInstance();
        // Only the date fields are set, and month 1 is February; the trip dates are stored without
        // a time, as "2027-02-01".
        from.set(2027, 1, 1);
        Calendar to = (Calendar) from.clone();
        to.set(2027, 1, 3);
        send.findViewById(R.id.btn_business_start_date).performClick();
        pick(send, from);
        send.findViewById(R.id.btn_business_stop_date).performClick();
        pick(send, to);
        send.findViewById(R.id.layout_business_members).performClick();
        pickMember(send);
        text(send, R.id.et_business_address, "浦东");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("10002", stored.get("type").getAsString());
        assertEquals("2027-02-01", stored.getAsJsonObject("event").get("fromDate").getAsString());
    }

    @Test
    public void productResearch() throws Exception {
        approver(10003);
        SendEventActivity send = open(10003);
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_product_name), ShadowToast.getTextOfLatestToast());
        text(send, R.id.et_product_name, "新款打印机");
        text(send, R.id.et_product_content, "调研价格");
        Calendar from = Calendar.getInstance();
        // The product research starts and ends on the same day, 1 March.
        from.set(2027, 2, 1);
        send.findViewById(R.id.btn_product_start_date).performClick();
        pick(send, from);
        send.findViewById(R.id.btn_product_stop_date).performClick();
        pick(send, from);
        text(send, R.id.et_product_department, "采购部");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("10003", stored.get("type").getAsString());
        assertEquals(groupId, stored.getAsJsonObject("receiver").get("groupId").getAsLong());
    }

    @Test
    public void overtimeWithTypeHoursAndMembers() throws Exception {
        approver(10005);
        SendEventActivity send = open(10005);
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_overtime_type), ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.layout_overtime_type).performClick();
        chooseFirst(send);
        text(send, R.id.et_overtime_content, "上线");
        Calendar from = Calendar.getInstance();
        // 18:00 to 21:00 on 2 March is the 3 hours the form shows in its hours field.
        from.set(2027, 2, 2, 18, 0);
        Calendar to = (Calendar) from.clone();
        to.set(Calendar.HOUR_OF_DAY, 21);
        send.findViewById(R.id.btn_overtime_start_date).performClick();
        pick(send, from);
        send.findViewById(R.id.btn_overtime_stop_date).performClick();
        pick(send, to);
        assertEquals("3", ((EditText) send.findViewById(R.id.et_overtime_hours)).getText().toString());
        send.findViewById(R.id.layout_overtime_members).performClick();
        pickMember(send);
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("10005", stored.get("type").getAsString());
        assertEquals("2027-03-02 21:00", stored.getAsJsonObject("event").get("toDate").getAsString());
    }

    /** A second member of the group, saved as approver (type "0") of the function through the app's call. */
    private long approver(int function) throws Exception {
        JsonObject user = SignTest.find("user", "userName", "1060000002");
        long approver = user != null ? user.get("id").getAsLong() : Stubs.register("1060000002", SignTest.PASSWORD);
        UserGroup join = new UserGroup();
        join.setGroupId(groupId);
        join.setUserId(approver);
        // The user joins the group through the app's HTTP call before being made an assigner.
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveUserGroup(join);
        Assigner a = new Assigner();
        a.setFunctionId(function);
        a.setGroupId(groupId);
        a.setUserId(approver);
        a.setType("0");
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveAssigners(Collections.singletonList(a));
        // Saving is asynchronous, so the test waits until the store holds an assigner row with
        // this function id.
        Stubs.idleUntil(() -> SignTest.find("assigner", "functionId", String.valueOf(function)) != null);
        return approver;
    }

    /** Picks the first entry of the MenuDialogFragment showing. */
    public static void chooseFirst(SendEventActivity send) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : send.getFragmentManager().getFragments()) {
            if (f instanceof MenuDialogFragment && f.isAdded()) {
                ((ListView) f.getView().findViewById(R.id.lsv_message_menu)).performItemClick(null, 0, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reimbursementOfAPickedTripWithDetails() throws Exception {
        // The business trip test is run first so that a sent trip exists to be picked for
        // reimbursement.
        businessTripWithDatesMembersAndAddress();
        approver(10006);
        SendEventActivity send = open(10006);
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_select_reimburse_event), ShadowToast.getTextOfLatestToast());
        ListView events = (ListView) send.findViewById(R.id.lsv_reimburse_event);
        // The event list's last row starts MessageSelectActivity; its intent is taken for the
        // result routing below.
        events.performItemClick(null, events.getCount() - 1, 0);
        Intent intent = shadowOf(send).getNextStartedActivity();
        MessageSelectActivity select = Robolectric.buildActivity(MessageSelectActivity.class, intent).setup().get();
        ListView list = (ListView) select.findViewById(R.id.lsv_message);
        Stubs.idleUntil(() -> list.getAdapter().getCount() > 0);
        String applied = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_event_created_time)).getText().toString();
        // Each candidate shows "申请于" followed by its creation time as yyyy-MM-dd HH:mm:ss.
        assertTrue(applied, applied.matches("申请于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        list.performItemClick(null, 0, 0);
        // Menu item 1 confirms the selection, and its result is passed back to the form.
        shadowOf(select).clickMenuItem(1);
        shadowOf(send).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.getCount()); // the type heading, the trip, the add row

        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_reimburse_detail), ShadowToast.getTextOfLatestToast());
        ListView details = (ListView) send.findViewById(R.id.lsv_reimburse_detail);
        // Two taps on the last detail row leave two editable rows, at positions 0 and 1.
        details.performItemClick(null, details.getCount() - 1, 0);
        details.performItemClick(null, details.getCount() - 1, 0);
        for (int i = 0; i < 2; i++) {
            android.view.View row = details.getAdapter().getView(i, null, details);
            ((EditText) row.findViewById(R.id.et_detail_usage)).setText("车费" + i);
            ((EditText) row.findViewById(R.id.et_detail_cost)).setText("."); // a lone point is no cost yet
            ((EditText) row.findViewById(R.id.et_detail_cost)).setText(i == 0 ? "120.5" : "30");
        }
        // 120.5 plus 30 is shown with two decimals as "150.50" and stored as 150.5.
        assertEquals("150.50", ((TextView) send.findViewById(R.id.tv_total_cost)).getText().toString());
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject event = SignTest.last("event").getAsJsonObject("event");
        assertEquals(150.5, event.get("totalCost").getAsDouble(), 0.001);
        assertEquals(2, event.getAsJsonArray("details").size());
        // Entry 1 of the stored events is the picked trip, and its id leads back to an event of
        // type 10002, the type the trip test sent.
        String picked = event.getAsJsonArray("events").get(1).getAsJsonObject().get("id").getAsString();
        assertEquals("10002", SignTest.find("event", "id", picked).get("type").getAsString());
    }

    @Test
    public void assignedTaskIsMarkedCompleteByItsAssignee() throws Exception {
        SendEventActivity send = open(20001);
        text(send, R.id.et_assign_content, "整理合同");
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_time), ShadowToast.getTextOfLatestToast());
        Calendar day = Calendar.getInstance();
        day.set(2027, 3, 1);
        send.findViewById(R.id.btn_assign_start_date).performClick();
        pick(send, day);
        send.findViewById(R.id.btn_assign_stop_date).performClick();
        // The task starts and ends on the same day.
        pick(send, day);
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_add_principal), ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.layout_assign_target_user).performClick();
        // The assignee is picked by id, so the signed-in sender becomes the one who marks it
        // complete.
        pickMember(send, groupId, me);
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals(me, stored.getAsJsonObject("event").getAsJsonArray("approvers").get(0).getAsLong());

        // The card is built from the receiver group the server stored, not assumed to be the
        // form's group.
        android.view.View card = card(send, stored.getAsJsonObject("receiver").get("groupId").getAsLong(), stored.get("id").getAsString());
        // The status icon is hidden until the task is acted on.
        assertEquals(android.view.View.GONE, card.findViewById(R.id.imv_ask_status).getVisibility());
        card.findViewById(R.id.btn_sure).performClick();
        Stubs.idleUntil(() -> card.findViewById(R.id.imv_ask_status).getVisibility() == android.view.View.VISIBLE);
        JsonObject record = SignTest.last("messageRecord");
        // Marking the task done stores a message record of type 6 against this message's id.
        assertEquals(6, record.get("type").getAsInt());
        assertEquals(stored.get("id").getAsString(), record.get("messageId").getAsString());
    }

    @Test
    public void approverRejectsAnApplicationSentToATemporaryGroup() throws Exception {
        JsonObject other = SignTest.find("group", "groupName", "六号审批群");
        long approvals = other != null ? other.get("id").getAsLong() : SignTest.createGroup("六号审批群");
        Assigner a = new Assigner();
        a.setFunctionId(10003);
        a.setGroupId(approvals);
        a.setUserId(me);
        a.setType("0");
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveAssigners(Collections.singletonList(a));
        // Waits until the approver row for this group is stored before the form is sent.
        Stubs.idleUntil(() -> SignTest.find("assigner", "groupId", String.valueOf(approvals)) != null);

        SendEventActivity send = sendProductResearch(approvals, false);
        JsonObject stored = SignTest.last("event");
        long temporary = stored.getAsJsonObject("receiver").get("groupId").getAsLong();
        assertTrue(temporary != approvals);

        android.view.View card = card(send, temporary, stored.get("id").getAsString());
        // The toolbar shows because the signed-in sender is this function's approver in the
        // approvals group.
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.layout_ask_toolbar).getVisibility());
        // Rejecting shows the status icon, hides the toolbar and stores a record of type 5.
        card.findViewById(R.id.btn_reject).performClick();
        Stubs.idleUntil(() -> card.findViewById(R.id.imv_ask_status).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, card.findViewById(R.id.layout_ask_toolbar).getVisibility());
        assertEquals(5, SignTest.last("messageRecord").get("type").getAsInt());
    }

    @Test
    public void applicationAgreedByAllItsApproversShowsAgreedToTheApplicant() throws Exception {
        // Both approvers sign in once so their accounts exist, then the applicant signs in again
        // and creates the group.
        long first = SignTest.signIn("1060000011");
        long second = SignTest.signIn("1060000012");
        SignTest.signIn("1060000001");
        long approvals = SignTest.createGroup("六号双审群");
        List<Assigner> both = new ArrayList<>();
        for (long user : new long[] {first, second}) {
            GroupsTest.joinWithTheStub(user, approvals);
            Assigner a = new Assigner();
            a.setFunctionId(10003);
            a.setGroupId(approvals);
            a.setUserId(user);
            a.setType("0");
            both.add(a);
        }
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveAssigners(both);
        // Both assigners are saved in one call, so waiting for the second one's row covers both.
        Stubs.idleUntil(() -> SignTest.find("assigner", "userId", String.valueOf(second)) != null);
        SendEventActivity send = sendProductResearch(approvals, true);
        String id = SignTest.last("event").get("id").getAsString();
        // Read back for the applicant to check that both approvers were stored on the event.
        EventMessage message = com.gardetro.weoa.dao.EventMessageDao.findMessageById(Long.parseLong(id), me);
        assertEquals(2, ((com.gardetro.weoa.domain.event.DefaultApplyEvent) message.getEvent()).getApprovers().size());
        com.gardetro.weoa.dao.EventMessageDao.saveMessage(message, first); // as each approver's push stores it
        com.gardetro.weoa.dao.EventMessageDao.saveMessage(message, second);

        // the first approver agrees: the card still waits for the second
        SignTest.signIn("1060000011");
        android.view.View card = card(send, approvals, id);
        card.findViewById(R.id.btn_agree).performClick();
        // After the first agreement the toolbar hides; SignTest.settle is called before the status
        // icon is checked.
        Stubs.idleUntil(() -> card.findViewById(R.id.layout_ask_toolbar).getVisibility() == android.view.View.GONE);
        SignTest.settle();
        // With one approver still to answer, the card shows no status yet.
        assertEquals(android.view.View.GONE, card.findViewById(R.id.imv_ask_status).getVisibility());

        // the second agrees: agreed
        SignTest.signIn("1060000012");
        android.view.View last = card(send, approvals, id);
        last.findViewById(R.id.btn_agree).performClick();
        Stubs.idleUntil(() -> last.findViewById(R.id.imv_ask_status).getVisibility() == android.view.View.VISIBLE);
        // Once the second approver agrees, the status icon switches to the agree drawable.
        assertEquals(R.drawable.msg_icon_status_agree, status(last));

        // the applicant, on a device without the records, reads them from the server: agreed
        com.orm.SugarRecord.deleteAll(com.gardetro.weoa.domain.MessageRecord.class);
        SignTest.signIn("1060000001");
        android.view.View mine = card(send, approvals, id);
        Stubs.idleUntil(() -> mine.findViewById(R.id.imv_ask_status).getVisibility() == android.view.View.VISIBLE);
        assertEquals(R.drawable.msg_icon_status_agree, status(mine));
        assertEquals(android.view.View.GONE, mine.findViewById(R.id.layout_ask_toolbar).getVisibility());
    }

    private static int status(android.view.View card) {
        // Reports the resource id the status drawable was created from, for comparison with
        // R.drawable ids.
        return shadowOf(((android.widget.ImageView) card.findViewById(R.id.imv_ask_status)).getDrawable()).getCreatedFromResId();
    }

    /** Fills the product research form for the group and sends it, visible to all or to a temporary group. */
    private static SendEventActivity sendProductResearch(long group, boolean visibleToAll) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEventActivity.class);
        intent.putExtra("Type", 10003);
        intent.putExtra("Origin", group);
        intent.putExtra("OriginType", (short) 1);
        SendEventActivity send = Robolectric.buildActivity(SendEventActivity.class, intent).setup().get();
        text(send, R.id.et_product_name, "投影仪");
        text(send, R.id.et_product_content, "比价");
        Calendar day = Calendar.getInstance();
        day.set(2027, 4, 1);
        send.findViewById(R.id.btn_product_start_date).performClick();
        pick(send, day);
        send.findViewById(R.id.btn_product_stop_date).performClick();
        pick(send, day);
        text(send, R.id.et_product_department, "行政部");
        ((CheckBox) send.findViewById(R.id.cb_visible_control)).setChecked(visibleToAll);
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        return send;
    }

    /** The card of the message in the group's chat, as its list builds it. */
    private static android.view.View card(android.app.Activity from, long group, String messageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        intent.putExtra("OriginType", (short) 1);
        intent.putExtra("Origin", group);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lsv_message_detail);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EventMessage) list.getAdapter().getItem(i)).getId().equals(messageId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no card " + messageId);
    }
}
