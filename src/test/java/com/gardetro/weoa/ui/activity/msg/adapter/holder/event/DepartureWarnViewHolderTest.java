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

/** A departure warning card in a group's list: report the location from the stand-in's fix, or apply. */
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
        EventMessage message = new EventMessage();
        message.setSender(me);
        Receiver receiver = new Receiver();
        receiver.setGroupId(groupId);
        message.setReceiver(receiver);
        message.setEvent(warn);
        message.setPreview(warn.getContent());
        EventMessage[] kept = new EventMessage[1];
        // sent through the app's call and kept as the device keeps a message it receives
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
        MessageDetailListActivity list = Robolectric.buildActivity(MessageDetailListActivity.class, open).setup().pause().get();
        ListView lv = (ListView) list.findViewById(R.id.lsv_message_detail);
        View card = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        card.findViewById(R.id.btn_message_report).performClick();
        Stubs.idleUntil(() -> SignTest.find("sign", "type", "3") != null);
        JsonObject sign = SignTest.find("sign", "type", "3");
        assertEquals(groupId, sign.get("groupId").getAsLong());
        assertEquals(SignTest.LAT, sign.get("latitude").getAsDouble(), 0.001);

        card.findViewById(R.id.btn_message_apply).performClick();
        assertEquals(ApplyActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
