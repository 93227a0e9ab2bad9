package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.domain.event.DepartureReportEvent;
import com.gardetro.weoa.domain.event.DepartureWarnEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.activity.group.apply.ApplyActivity;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.ui.activity.msg.MessageDetailListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brivono.map.LocationShowActivity;

/** Departure cards in a group's list: report the location from a warning, or apply; call the reporter or see the place of a report. */
@RunWith(RobolectricTestRunner.class)
public class DepartureWarnViewHolderTest {

    @Test
    public void reportsTheLocationOrOpensTheApplications() throws Exception {
        long me = SignTest.signIn("1060000041");
        long groupId = SignTest.createGroup("六号离岗群");
        DepartureWarnEvent warn = new DepartureWarnEvent();
        warn.setContent("您已离开考勤范围");
        warn.setUserId(me);
        warn.setGroupId(groupId);
        MessageDetailListActivity list = groupScreen(me, groupId, warn);
        View card = lastCard(list);
        card.findViewById(R.id.btn_message_report).performClick();
        Stubs.idleUntil(() -> SignTest.find("sign", "type", "3") != null);
        JsonObject sign = SignTest.find("sign", "type", "3");
        assertEquals(groupId, sign.get("groupId").getAsLong());
        assertEquals(SignTest.LAT, sign.get("latitude").getAsDouble(), 0.001);

        card.findViewById(R.id.btn_message_apply).performClick();
        assertEquals(ApplyActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReportCardCallsTheReporterOrShowsThePlace() throws Exception {
        long me = SignTest.signIn("1060000042");
        long groupId = SignTest.createGroup("六号报告群");
        DepartureReportEvent report = new DepartureReportEvent();
        report.setContent("外出办事");
        report.setPhoneNum("1060000042");
        report.setLatitude(31.2304);
        report.setLongitude(121.4737);
        report.setAddress("人民广场");
        MessageDetailListActivity list = groupScreen(me, groupId, report);
        View card = lastCard(list);

        card.findViewById(R.id.btn_message_see).performClick();
        android.content.Intent place = shadowOf(list).getNextStartedActivity();
        assertEquals(LocationShowActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(31.2304, place.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.4737, place.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("人民广场", place.getStringExtra("address"));

        card.findViewById(R.id.btn_message_call).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.content.Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1060000042", call.getDataString());
    }

    /** The event, sent to the group through the app's call and kept as the device keeps a message it receives, in the group's list. */
    private static MessageDetailListActivity groupScreen(long me, long groupId, BaseEvent event) {
        EventMessage message = new EventMessage();
        message.setSender(me);
        Receiver receiver = new Receiver();
        receiver.setGroupId(groupId);
        message.setReceiver(receiver);
        message.setEvent(event);
        message.setPreview("离岗");
        EventMessage[] kept = new EventMessage[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSendEventMessageCallBack(SendEventMessageRequest request, SendEventMessageResponse response) {
                EventMessageDao.saveMessage(response.getEventMessage(), me);
                kept[0] = response.getEventMessage();
            }
        }).sendEventMessage(message);
        Stubs.idleUntil(() -> kept[0] != null);

        android.content.Intent open = new android.content.Intent(RuntimeEnvironment.getApplication(), MessageDetailListActivity.class)
                .putExtra("originType", (short) 1).putExtra("origin", groupId); // as MessageDetailListActivity.start puts them
        // paused at once: it stops taking new messages, as when the user leaves it
        return Robolectric.buildActivity(MessageDetailListActivity.class, open).setup().pause().get();
    }

    private static View lastCard(MessageDetailListActivity list) {
        ListView lv = (ListView) list.findViewById(R.id.lsv_message_detail);
        return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
    }
}
