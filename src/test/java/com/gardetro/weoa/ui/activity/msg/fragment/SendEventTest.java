package com.gardetro.weoa.ui.activity.msg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
}
