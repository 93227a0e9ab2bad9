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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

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

    private long groupId;

    @Before
    public void setUp() throws Exception {
        SignTest.signIn("1060000001");
        groupId = SignTest.createGroup("六号事件群");
    }

    private SendEventActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEventActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("Origin", groupId);
        intent.putExtra("OriginType", (short) 1);
        return Robolectric.buildActivity(SendEventActivity.class, intent).setup().get();
    }

    private static void text(SendEventActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void notificationReachesTheGroupsCard() throws Exception {
        SendEventActivity send = open(30001);
        text(send, R.id.et_notification_title, "放假通知");
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_content_must_no_null), ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        text(send, R.id.et_notification_content, "周五放假");
        text(send, R.id.et_notification_department, "行政部");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("30001", stored.get("type").getAsString());
        assertEquals(groupId, stored.getAsJsonObject("receiver").get("groupId").getAsLong());
        assertEquals("行政部", stored.getAsJsonObject("event").get("departmentName").getAsString());

        MessageDetailListActivity.start(send, (short) 1, groupId);
        MessageDetailListActivity list = Robolectric.buildActivity(MessageDetailListActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lsv_message_detail);
        android.view.View card = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        assertEquals("放假通知", ((TextView) card.findViewById(R.id.tv_message_notification_title)).getText().toString());
    }

    @Test
    public void vacateGoesToTheGroupWithItsApprover() throws Exception {
        long approver = Stubs.register("1060000002", SignTest.PASSWORD);
        UserGroup join = new UserGroup();
        join.setGroupId(groupId);
        join.setUserId(approver);
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveUserGroup(join);
        Assigner a = new Assigner();
        a.setFunctionId(10001);
        a.setGroupId(groupId);
        a.setUserId(approver);
        a.setType("0");
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveAssigners(Collections.singletonList(a));
        Stubs.idleUntil(() -> SignTest.find("assigner", "userId", String.valueOf(approver)) != null);

        SendEventActivity send = open(10001);
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_choose_vacate_type), ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.layout_vacate_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : send.getFragmentManager().getFragments()) {
            if (f instanceof MenuDialogFragment) {
                ((ListView) f.getView().findViewById(R.id.lsv_message_menu)).performItemClick(null, 0, 0);
            }
        }
        text(send, R.id.et_vacate_content, "回家");
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_time), ShadowToast.getTextOfLatestToast());
        Calendar from = Calendar.getInstance();
        from.set(2027, 0, 4, 9, 0);
        Calendar to = (Calendar) from.clone();
        to.set(2027, 0, 5, 12, 0);
        send.findViewById(R.id.btn_vacate_start_date).performClick();
        pick(send, from);
        send.findViewById(R.id.btn_vacate_stop_date).performClick();
        pick(send, to);
        assertEquals("1", ((EditText) send.findViewById(R.id.et_vacate_days)).getText().toString());
        assertEquals("3", ((EditText) send.findViewById(R.id.et_vacate_hours)).getText().toString());
        text(send, R.id.et_vacate_phone, "12345");
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_right_phone), ShadowToast.getTextOfLatestToast());
        text(send, R.id.et_vacate_phone, "13800000000");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals("10001", stored.get("type").getAsString());
        assertEquals(groupId, stored.getAsJsonObject("receiver").get("groupId").getAsLong());
        assertEquals(approver, stored.getAsJsonObject("event").getAsJsonArray("approvers").get(0).getAsLong());
        assertEquals("2027-01-04 09:00", stored.getAsJsonObject("event").get("fromDate").getAsString());
    }

    /** Sets the rey-material date picker, then its time picker, each by its positive button. */
    private static void pick(AppCompatActivity activity, Calendar when) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) showing(activity);
        date.date(when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.MONTH), when.get(Calendar.YEAR));
        date.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) showing(activity);
        time.hour(when.get(Calendar.HOUR_OF_DAY)).minute(when.get(Calendar.MINUTE));
        time.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog showing(AppCompatActivity activity) {
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : parent.getFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog().isShowing()) {
                    return (Dialog) ((DialogFragment) f).getDialog();
                }
            }
        }
        throw new AssertionError("no picker showing");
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
        assertEquals(2, event.getAsJsonArray("attachments").size());
        assertTrue(event.getAsJsonArray("attachments").get(1).getAsJsonObject().get("url").getAsString().contains("/pic/"));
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
        GridView grid = (GridView) send.findViewById(R.id.dynamic_grid);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid)
                .findViewById(R.id.btn_attachment_select_add).performClick();
        Intent picker = shadowOf(send).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("pic6", ".jpg");
            Files.write(f.toPath(), new byte[] { 1, 2, 3 });
            paths.add(f.getPath());
        }
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
