/*
 * Checks the two cards that a location report outside a group's sign-in rules produces in that
 * group's chat, and where their buttons lead. The test signs in, saves rules centred away from the
 * test location, starts the push service and waits for it to authenticate. Only then does it open
 * the chat and run LocationReportService, so the pushed cards land in a list that is already
 * showing. Intents are read from the chat's shadow in the order the clicks start them.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.msg.xmpp.ServiceManager;
import com.gardetro.msg.xmpp.service.NotificationService;
import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.activity.group.apply.ApplyActivity;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.ui.service.LocationReportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brivono.map.LocationShowActivity;

/** Departure cards in a group's timeline, sent by the server on a location report outside the range: report again or apply from the warning, call the reporter or see the place from the report. */
@RunWith(RobolectricTestRunner.class)
public class DepartureWarnViewHolderTest {

    @Test
    public void aReportOutsideTheRangeBringsTheWarningAndTheReport() throws Exception {
        long me = SignTest.signIn("1060000041"); // the group's creator, so both cards come to this device
        long groupId = SignTest.createGroup("六号离岗群");
        SignTest.saveRules(groupId, "00:00-23:59", SignTest.LAT + 0.01, SignTest.LNG, 500); // about 1.1 km away
        Application app = RuntimeEnvironment.getApplication();
        // startService only records the intent on the application shadow; the next line takes that
        // intent back and builds the NotificationService from it, running create and one start
        // command.
        new ServiceManager(app, "im.example", 5333).startService("1060000041", me);
        ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Stubs.idleUntil(() -> push.get().getXmppManager().isAuthenticated());
        // The chat is opened before the report is sent, so the cards arrive in its live adapter
        // rather than being loaded later.
        Intent intent = new Intent(app, MessageChatActivity.class).putExtra("OriginType", (short) 1).putExtra("Origin", groupId);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lsv_message_detail);

        LocationReportService.start(app, me, groupId);
        // LocationReportService.start only records the request, so the service is built and
        // started here by hand to send the report.
        Robolectric.buildService(LocationReportService.class, new Intent(app, LocationReportService.class)).create().startCommand(0, 1);
        // The warning comes first at position 0 and the report at position 1; the lookups below
        // depend on that order.
        Stubs.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Passing a null convertView builds a fresh row view, whose buttons the later clicks use.
        View warn = list.getAdapter().getView(0, null, list);
        assertEquals("您已离开考勤范围，请申请外出或上报位置", ((TextView) warn.findViewById(R.id.tv_message_content)).getText().toString());
        View report = list.getAdapter().getView(1, null, list);
        assertEquals("1060000041已离开考勤范围", ((TextView) report.findViewById(R.id.tv_message_content)).getText().toString());

        // the warning: report the place again (still outside: two more cards), or apply
        warn.findViewById(R.id.btn_message_report).performClick();
        // The place reported again is still outside the range, so a second warning and report
        // raise the count from 2 to 4.
        Stubs.idleUntil(() -> list.getAdapter().getCount() == 4);
        warn.findViewById(R.id.btn_message_apply).performClick();
        // getNextStartedActivity hands out started intents in order, so the apply intent must be
        // taken here before the see button starts another one.
        assertEquals(ApplyActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // the report: see the place, call the reporter
        report.findViewById(R.id.btn_message_see).performClick();
        Intent place = shadowOf(chat).getNextStartedActivity();
        assertEquals(LocationShowActivity.class.getName(), place.getComponent().getClassName());
        // The place shown is the reported test location, not the rule centre 0.01 degrees north of
        // it.
        assertEquals(SignTest.LAT, place.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(SignTest.LNG, place.getDoubleExtra("longitude", 0), 1e-9);
        // The address extra is the two coordinates joined by a comma, for example LAT then ","
        // then LNG.
        assertEquals(SignTest.LAT + "," + SignTest.LNG, place.getStringExtra("address"));
        report.findViewById(R.id.btn_message_call).performClick();
        // Calling goes through a confirmation dialog; the main looper is idled after the positive
        // click so the call intent is started before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the reporter's user name, which this test signs in with as a phone
        // number.
        assertEquals("tel:1060000041", call.getDataString());
        // Destroying the push service ends its connection, so it does not outlive the test.
        push.destroy();
    }
}
