/*
 * Robolectric tests cover red packets and points against the stub server: sending from
 * SendEventActivity with Type 60002, the form's checks and running total, opening through the
 * "OpenRedPacket" dialog in the group chat, the detail screen, the split of a lucky packet, and
 * the record queries. balance sums a user's pointRecord rows, so each test notes a start value
 * after addPoints and checks sends and opens as changes from it. sendPacket repeats the sender's
 * own calls so that another device receives the card by push, and tap lays the list out before
 * clicking.
 */
package com.gardetro.weoa.ui.activity.msg;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.find;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.rows;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.msg.xmpp.ServiceManager;
import com.gardetro.msg.xmpp.service.NotificationService;
import com.gardetro.weoa.domain.OAPointRecord;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.RedPacket;
import com.gardetro.weoa.domain.event.RedPacketEvent;
import com.gardetro.weoa.http.request.OpenRedPacketRequest;
import com.gardetro.weoa.http.request.SaveRedPacketRequest;
import com.gardetro.weoa.http.response.OpenRedPacketResponse;
import com.gardetro.weoa.http.response.SaveRedPacketResponse;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.utils.SystemSettings;
import org.robolectric.android.controller.ServiceController;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindPointRecordRequest;
import com.gardetro.weoa.http.request.FindReceivedRedPacketRequest;
import com.gardetro.weoa.http.request.FindSendedRedPacketRequest;
import com.gardetro.weoa.http.request.SavePointRecordRequest;
import com.gardetro.weoa.http.response.FindPointRecordResponse;
import com.gardetro.weoa.http.response.FindReceivedRedPacketResponse;
import com.gardetro.weoa.http.response.FindSendedRedPacketResponse;
import com.gardetro.weoa.http.response.SavePointRecordResponse;
import com.gardetro.weoa.ui.activity.msg.fragment.MessageChatGroupFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Red packets (SendEventActivity type 60002, the open dialog, the detail) and the point calls. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void sendsARedPacketToOneUser() throws Exception {
        long other = signIn("15507000002");
        // me signs in last, so the send screen acts as me; other is only the receiver.
        long me = signIn("15507000001");
        addPoints(me, 20);
        double start = balance(me);
        // OriginType 2 with a user id as Origin addresses the packet to that one user, as the
        // receiver check below shows.
        SendEventActivity send = sendScreen((short) 2, other);

        ((EditText) send.findViewById(R.id.et_normal_redpacket_ponit)).setText("5.555");
        // The total is shown with two decimals: typing 5.555 shows 5.55, which is also the amount
        // later taken from the balance.
        assertEquals("5.55", text(send, R.id.tv_redpacket_total_point));
        ((EditText) send.findViewById(R.id.et_redpacket_content)).setText("七号红包");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);

        JsonObject packet = find("redPacket", "content", "七号红包");
        assertEquals(1, packet.get("count").getAsInt());
        // The event is the last stored row sent by me, since me sends nothing else in this test.
        JsonObject event = null;
        for (JsonElement e : rows("event")) {
            if (e.getAsJsonObject().get("sender").getAsLong() == me) {
                event = e.getAsJsonObject();
            }
        }
        assertEquals("60002", event.get("type").getAsString());
        assertEquals(other, event.getAsJsonObject("receiver").get("userId").getAsLong());
        // The event carries the stored packet's id, which links the card to its packet.
        assertEquals(packet.get("id").getAsLong(), event.getAsJsonObject("event").get("packetId").getAsLong());
        // The 0.001 tolerance absorbs double rounding in the summed balance.
        assertEquals(start - 5.55, balance(me), 0.001);
    }

    @Test
    public void sendsAGroupPacketWithinTheFormsChecksAndTheSenderOpensIt() throws Exception {
        long member = signIn("15507000012");
        long me = signIn("15507000011");
        addPoints(me, 10);
        long groupId = createGroup("七号红包群");
        UserGroup join = new UserGroup();
        join.setGroupId(groupId);
        join.setUserId(member);
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveUserGroup(join);
        Stubs.idleUntil(() -> find("userGroup", "userId", String.valueOf(member)) != null);

        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        chatIntent.putExtra("OriginType", (short) 1);
        chatIntent.putExtra("Origin", groupId);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, chatIntent).setup().get();
        // startForResult takes the group fragment, so the test finds it among the chat's
        // fragments; the started intent still shows on the activity's shadow.
        MessageChatGroupFragment group = null;
        for (Fragment f : chat.getFragmentManager().getFragments()) {
            if (f instanceof MessageChatGroupFragment) {
                group = (MessageChatGroupFragment) f;
            }
        }
        SendEventActivity.startForResult(group, (short) 1, groupId, 60002, 10);
        Intent sendIntent = shadowOf(chat).getNextStartedActivity();
        SendEventActivity send = Robolectric.buildActivity(SendEventActivity.class, sendIntent).setup().get();
        double start = balance(me);
        // Member count and balance load asynchronously. The count 2 is me plus member, and the
        // balance is formatted with two decimals to match the screen.
        Stubs.idleUntil(() -> text(send, R.id.tv_total_member).contains("2") && text(send, R.id.tv_my_total_point).contains(String.format("%.2f", start)));

        EditText lucky = (EditText) send.findViewById(R.id.et_lucky_redpacket_ponit);
        EditText count = (EditText) send.findViewById(R.id.et_redpacket_count);
        // A lone dot is accepted and totals 0.00; sending with no count gives the
        // please-input-number toast, which is read straight after the click.
        lucky.setText(".");
        assertEquals("0.00", text(send, R.id.tv_redpacket_total_point));
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_please_input_red_packet_number), ShadowToast.getTextOfLatestToast());
        // 101 shares exceed the limit of 100, and that toast is also read straight after the
        // click.
        count.setText("101");
        lucky.setText("3");
        send.findViewById(R.id.btn_send_event).performClick();
        assertEquals(send.getString(R.string.msg_red_packet_number_limit_100), ShadowToast.getTextOfLatestToast());
        // Two shares now pass, but 30 points exceed the balance; this toast arrives
        // asynchronously, so the test waits for it.
        count.setText("2");
        lucky.setText("30");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // even: 2 x 1.5 = 3.00
        send.findViewById(R.id.tv_change_redpacket_type).performClick();
        ((EditText) send.findViewById(R.id.et_normal_redpacket_ponit)).setText("1.5");
        // After the type switch the even form multiplies the per-share amount by the count.
        assertEquals("3.00", text(send, R.id.tv_redpacket_total_point));
        ((EditText) send.findViewById(R.id.et_redpacket_content)).setText("七号群红包");
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        JsonObject packet = find("redPacket", "content", "七号群红包");
        // The even packet is stored as type 1; sendPacket below uses 2 for the lucky kind.
        assertEquals(1, packet.get("type").getAsInt());
        // The whole 3.00 leaves the balance at send time, before any share is opened.
        assertEquals(start - 3, balance(me), 0.001);

        // the card shows in the group; the sender (a member) taps it, opens it, sees the detail
        shadowOf(chat).receiveResult(sendIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        ListView list = (ListView) chat.findViewById(R.id.lsv_message_detail);
        int position = list.getAdapter().getCount() - 1;
        EventMessage card = (EventMessage) list.getAdapter().getItem(position);
        assertEquals(60002, card.getType());
        tap(list, position);
        // Tapping the sender's own unopened card shows the open dialog.
        DialogFragment dialog = dialog(chat);
        assertEquals("七号群红包", text(dialog, R.id.tv_red_packet_content));
        dialog.getView().findViewById(R.id.btn_red_packet_open).performClick();
        // Opening answers asynchronously and then starts the detail screen; peek waits without
        // consuming the intent.
        Stubs.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        JsonObject share = find("redPacketRecord", "userId", String.valueOf(me));
        // An even packet of 3 in 2 shares gives the opener 1.5. The record also keeps the device
        // location, and the first comma-separated part of the system property is the latitude.
        assertEquals(1.5, share.get("point").getAsDouble(), 0.001);
        assertEquals(Double.parseDouble(System.getProperty("baidu.location").split(",")[0]), share.get("latitude").getAsDouble(), 0.0001);
        // The sender paid 3 and got 1.5 back, so the balance is start minus 1.5.
        assertEquals(start - 1.5, balance(me), 0.001);

        RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("七号群红包", text(detail, R.id.tv_red_packet_detail_content));
        // The info line reads one share taken out of two.
        assertEquals(String.format(detail.getString(R.string.msg_alread_get_red_packet_d_d), 1, 2),
                text(detail, R.id.tv_red_packet_detail_info));
        assertEquals("1.5", text(detail, R.id.tv_red_packet_detail_my_ponit));
        // The sender's name arrives asynchronously.
        Stubs.idleUntil(() -> text(detail, R.id.tv_red_packet_detail_sender_name).contains("的红包"));

        // a second tap by the sender goes straight to the detail
        tap(list, position);
        // Once the sender has opened the packet, no dialog is shown and the tap starts the detail
        // screen directly.
        Stubs.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(RedPacketDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberOpensAPushedPacketAndLaterTapsShowOver() throws Exception {
        // There are three accounts. The sender signs in last and so creates the group; member and
        // third are then joined and awaited one by one.
        long third = signIn("15507000033");
        long member = signIn("15507000032");
        long sender = signIn("15507000031");
        addPoints(sender, 10);
        long groupId = createGroup("七号抢红包群");
        for (long user : new long[] { member, third }) {
            UserGroup join = new UserGroup();
            join.setGroupId(groupId);
            join.setUserId(user);
            new HttpDataOperation(RuntimeEnvironment.getApplication()).saveUserGroup(join);
            Stubs.idleUntil(() -> find("userGroup", "userId", String.valueOf(user)) != null);
        }
        // the member's device: signed in, receiving pushes, the group open
        signIn("15507000032");
        SystemSettings ss = SystemSettings.newInstance();
        // The member's name and the shared test password are saved for the push service to sign in
        // with.
        ss.save("15507000032", SignTest.PASSWORD);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // startService only records a service intent. The test builds NotificationService from it,
        // creates it and runs startCommand, then waits for the XMPP login so pushes can reach this
        // device before the packet is sent.
        new ServiceManager(app, "im.example", 5333).startService(ss.getUsername(), member);
        ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class,
                shadowOf((android.app.Application) app).getNextStartedService()).create().startCommand(0, 1);
        Stubs.idleUntil(() -> push.get().getXmppManager().isAuthenticated());
        Intent chatIntent = new Intent(app, MessageChatActivity.class);
        chatIntent.putExtra("OriginType", (short) 1);
        chatIntent.putExtra("Origin", groupId);
        // The chat opens as member, and the group has no messages yet, so the pushed card becomes
        // row 0.
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, chatIntent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lsv_message_detail);

        // the sender's device sends a lucky packet of 3 points in 2 shares; the member taps its card and opens it
        RedPacket lucky = sendPacket(sender, groupId, 2, 2, 3, "七号手气");
        // The card reaches this list only by push; the sender's calls never touch this screen.
        Stubs.idleUntil(() -> list.getAdapter().getCount() == 1);
        tap(list, 0);
        DialogFragment dialog = dialog(chat);
        // The dialog's type line shows the lucky-packet wording.
        assertEquals("发了一个红包，金额随机", text(dialog, R.id.tv_red_packet_type));
        dialog.getView().findViewById(R.id.btn_red_packet_open).performClick();
        Stubs.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        JsonObject share = find("redPacketRecord", "userId", String.valueOf(member));
        // member got no addPoints, so the check expects the share just taken to be their whole
        // balance.
        assertEquals(share.get("point").getAsDouble(), balance(member), 0.001);
        assertEquals(Double.parseDouble(System.getProperty("baidu.location").split(",")[1]), share.get("longitude").getAsDouble(), 0.0001);
        assertEquals(RedPacketDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // the third member's device takes the last share: the whole amount is given, the detail tells it ran out
        final OpenRedPacketResponse[] opened = new OpenRedPacketResponse[1];
        // The third member opens through the HTTP call with fixed coordinates. The answer goes
        // into a one-slot array because an anonymous listener can only write through an
        // effectively final local.
        new HttpDataOperation(app, new SimpleHttpDataOperationListener() {
            @Override
            public void onOpenRedPacketCallBack(OpenRedPacketRequest request, OpenRedPacketResponse response) {
                opened[0] = response;
            }
        }).openRedPacket(lucky.getId(), third, 39.9, 116.4);
        Stubs.idleUntil(() -> opened[0] != null);
        // The two shares of a lucky packet must add up to its whole 3 points, whatever the split.
        assertEquals(3.0, share.get("point").getAsDouble() + opened[0].getRedPacketRecord().getPoint(), 0.001);
        tap(list, 0);
        Stubs.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // With both shares gone, the member's tap goes to the detail, whose info line starts with
        // the count of two packets.
        assertTrue(text(detail, R.id.tv_red_packet_detail_info).startsWith("2个红包"));

        // a packet of one share taken by the third member first: the member's tap shows "over"
        RedPacket first = sendPacket(sender, groupId, 1, 1, 1, "七号先抢");
        Stubs.idleUntil(() -> list.getAdapter().getCount() == 2);
        // The slot is cleared so the wait below sees only the new answer.
        opened[0] = null;
        new HttpDataOperation(app, new SimpleHttpDataOperationListener() {
            @Override
            public void onOpenRedPacketCallBack(OpenRedPacketRequest request, OpenRedPacketResponse response) {
                opened[0] = response;
            }
        }).openRedPacket(first.getId(), third, 39.9, 116.4);
        Stubs.idleUntil(() -> opened[0] != null);
        // dialog looks up by tag and the first dialog is still added; removing it with commitNow
        // lets the next lookup find the new one.
        chat.getFragmentManager().beginTransaction().remove(dialog).commitNow();
        tap(list, 1);
        DialogFragment over = dialog(chat);
        // The third member already took the only share, so member sees the over text and no open
        // button.
        assertEquals(chat.getString(R.string.msg_red_packet_is_over), text(over, R.id.tv_red_packet_content));
        assertEquals(View.INVISIBLE, over.getView().findViewById(R.id.btn_red_packet_open).getVisibility());
        // The push service is destroyed so that it stops before the test ends.
        push.destroy();
    }

    @Test
    public void aLuckyPacketKeepsACentForEachShareStillToBeTaken() throws Exception {
        long first = signIn("15507000042");
        long second = signIn("15507000043");
        long sender = signIn("15507000041");
        // One point covers the ten packets of 0.02.
        addPoints(sender, 1);
        final RedPacket[] saved = new RedPacket[1];
        final List<Double> shares = new ArrayList<>();
        // The loop reads saved[0] straight after saveRedPacket with no wait, so it needs this
        // operation, built with true, to have run its callbacks before each call returns.
        HttpDataOperation http = new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveRedPacketCallBack(SaveRedPacketRequest request, SaveRedPacketResponse response) {
                saved[0] = response.getRedPacket();
            }

            @Override
            public void onOpenRedPacketCallBack(OpenRedPacketRequest request, OpenRedPacketResponse response) {
                shares.add(response.getRedPacketRecord().getPoint());
            }
        }, true);
        // at the floor, a first share over 0.01 would leave the second 0.00
        for (int i = 0; i < 10; i++) {
            RedPacket packet = new RedPacket();
            packet.setSenderId(sender);
            // Type 2 is the lucky kind. 0.02 in two shares leaves no split but 0.01 and 0.01 if
            // each share still to be taken keeps at least 0.01.
            packet.setType(2);
            packet.setCount(2);
            packet.setPoint(0.02);
            http.saveRedPacket(packet);
            http.openRedPacket(saved[0].getId(), first, 39.9, 116.4);
            http.openRedPacket(saved[0].getId(), second, 39.9, 116.4);
        }
        // Ten packets give twenty shares, each exactly 0.01; List.equals compares the Doubles with
        // equals, so any drift fails.
        assertEquals(Collections.nCopies(20, 0.01), shares);
    }

    /** The sender's device: saveRedPacket, then its event into the group (the app's own calls). */
    private static RedPacket sendPacket(long sender, long groupId, int type, int count, double point, String content) {
        RedPacket packet = new RedPacket();
        packet.setSenderId(sender);
        packet.setType(type);
        packet.setCount(count);
        packet.setPoint(point);
        packet.setContent(content);
        final RedPacket[] saved = new RedPacket[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveRedPacketCallBack(SaveRedPacketRequest request, SaveRedPacketResponse response) {
                saved[0] = response.getRedPacket();
            }
        }).saveRedPacket(packet);
        // The event needs the stored packet id, so the save must answer first.
        Stubs.idleUntil(() -> saved[0] != null);
        RedPacketEvent event = new RedPacketEvent();
        event.setPacketId(saved[0].getId());
        event.setPacketType(type);
        event.setPacketContent(content);
        EventMessage message = new EventMessage();
        message.setSender(sender);
        Receiver receiver = new Receiver();
        receiver.setGroupId(groupId);
        message.setReceiver(receiver);
        message.setEvent(event);
        message.setPreview(content);
        // The event is sent without waiting; callers wait for the card to show in a list instead.
        new HttpDataOperation(RuntimeEnvironment.getApplication()).sendEventMessage(message);
        return saved[0];
    }

    @Test
    public void pointAndRecordCallsGetTheParsedAnswer() throws Exception {
        long me = signIn("15507000021");
        addPoints(me, 4);
        // There is one slot per callback, in call order: point records, sent, received.
        final Object[] got = new Object[3];
        HttpDataOperation http = new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindPointRecordCallBack(FindPointRecordRequest request, FindPointRecordResponse response) {
                got[0] = response;
            }

            @Override
            public void onFindSendedRedPacketCallBack(FindSendedRedPacketRequest request, FindSendedRedPacketResponse response) {
                got[1] = response;
            }

            @Override
            public void onFindReceivedRedPacketCallBack(FindReceivedRedPacketRequest request, FindReceivedRedPacketResponse response) {
                got[2] = response;
            }
        });
        // The three requests are in flight together, and the wait ends only when all three have
        // answered.
        http.findPointRecord(me);
        http.findSendedRedPacket(me);
        http.findReceivedRedPacket(me);
        Stubs.idleUntil(() -> got[0] != null && got[1] != null && got[2] != null);
        // The record written by addPoints is listed first.
        assertEquals("七号奖励", ((FindPointRecordResponse) got[0]).getPointRecords().get(0).getContent());
        // Nothing was sent, so the sent summary counts zero.
        assertEquals(0, ((FindSendedRedPacketResponse) got[1]).getSendedRedPacketReord().getCount());
        assertTrue(((FindReceivedRedPacketResponse) got[2]).getReceivedRedPacketReord().getRpList().isEmpty());
    }

    private static SendEventActivity sendScreen(short originType, long origin) {
        // Builds the send screen directly for a red packet, with Type as an int and OriginType as
        // a short.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEventActivity.class);
        intent.putExtra("Origin", origin);
        intent.putExtra("OriginType", originType);
        intent.putExtra("Type", 60002);
        return Robolectric.buildActivity(SendEventActivity.class, intent).setup().get();
    }

    /** Lays the list out (the holders are the shown rows' tags) and taps the row. */
    private static void tap(ListView list, int position) {
        // Measuring and laying out at an exact 480 by 4000 creates the row views that a
        // never-drawn list lacks; rows beyond that height get none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The child index is the adapter position minus the first visible position, so position 1
        // with first visible 0 is child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static DialogFragment dialog(MessageChatActivity chat) {
        // The dialog appears through a fragment transaction, so the test waits until a fragment
        // tagged OpenRedPacket is added.
        Stubs.idleUntil(() -> chat.getFragmentManager().findFragmentByTag("OpenRedPacket") != null);
        return (DialogFragment) chat.getFragmentManager().findFragmentByTag("OpenRedPacket");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(DialogFragment d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }

    /** Points given through savePointRecord; the callback gets the record kept. */
    static void addPoints(long userId, double point) {
        OAPointRecord record = new OAPointRecord();
        record.setUserId(userId);
        record.setPoint(point);
        record.setContent("七号奖励");
        final OAPointRecord[] saved = new OAPointRecord[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSavePointRecordCallBack(SavePointRecordRequest request, SavePointRecordResponse response) {
                saved[0] = response.getPointRecord();
            }
        }).savePointRecord(record);
        Stubs.idleUntil(() -> saved[0] != null);
        // The stored record got an id, so the credit reached the server.
        assertNotNull(saved[0].getId());
    }

    private static double balance(long userId) throws Exception {
        double total = 0;
        // Every pointRecord row of the user counts, so sends and opens show up as changes in this
        // sum.
        for (JsonElement e : rows("pointRecord")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                total += e.getAsJsonObject().get("point").getAsDouble();
            }
        }
        return total;
    }
}
