/*
 * End-to-end Robolectric test of messages pushed over XMPP. Two users are registered on the stub
 * server and settings are saved as the second, so MainActivity starts as the receiver and asks for
 * NotificationService. The test builds that service from the recorded Intent and waits for XMPP
 * login. A text sent as the first user must reach the top of the conversation list. Clicking it
 * opens MessageChatActivity for the sender, the long-press menu deletes the conversation, and a
 * stop request makes the service stop itself and drop its login on destroy.
 */
package com.gardetro.msg.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.msg.xmpp.service.NotificationService;
import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.TextEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.ui.activity.MainActivity;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment2;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/** Messages pushed over XMPP: one user sends, the other's conversation list shows it; open and delete it there. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void sentMessageReachesTheOtherUsersList() throws Exception {
        Stubs.register("15505000001", "pwd5a");
        Stubs.register("15505000002", "pwd5b");
        long sender = userId("15505000001");
        long me = userId("15505000002");
        SystemSettings ss = SystemSettings.newInstance();
        // Marking the first run as done and saving the receiver's login lets MainActivity start
        // logged in as that user.
        ss.isFirstRunning(false);
        ss.save("15505000002", "pwd5b");
        ss.setUserId(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = startedService(main);
        // Robolectric only records services an activity starts, so the test builds one from that
        // Intent and drives onStartCommand itself.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
        NotificationService service = controller.get();
        Stubs.idleUntil(() -> service.getXmppManager().isAuthenticated());

        // the other user's app sends a text to me
        EventMessage message = new EventMessage();
        message.setSender(sender);
        Receiver receiver = new Receiver();
        receiver.setUserId(me);
        message.setReceiver(receiver);
        TextEvent text = new TextEvent();
        text.setText("五号你好[微笑]");
        message.setEvent(text);
        // The preview is the text the list row shows, asserted below.
        message.setPreview(text.getText());
        new HttpDataOperation(main).sendEventMessage(message);

        ListView list = (ListView) main.findViewById(R.id.lsv_message);
        // Other rows may already exist, so the wait is for the top row to come from the sender,
        // not just for a count.
        Stubs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && ((com.gardetro.weoa.domain.MessageRemain) list.getAdapter().getItem(0)).getOrigin() == sender);
        TextView preview = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_message_preview);
        assertEquals("五号你好[微笑]", preview.getText().toString());

        // tap: the chat with the sender opens; long-press: delete the conversation
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The click starts the chat with startActivity, captured here as the next started Intent.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(sender, chat.getLongExtra("Origin", 0));
        assertEquals(2, chat.getShortExtra("OriginType", (short) 0));
        // The long-click listener is called directly with a null view, so the handler must not
        // need that view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowLooper.idleMainLooper();
        MenuDialogFragment2 menu = null;
        // Scans the fragments for the MenuDialogFragment2; if none is showing, menu stays null and
        // the next line throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : f.getFragmentManager().getFragments()) {
                if (child instanceof MenuDialogFragment2) {
                    menu = (MenuDialogFragment2) child;
                }
            }
        }
        ListView menus = (ListView) menu.getView().findViewById(R.id.lsv_message_menu);
        // Menu item 0 is taken as delete, as the check below confirms.
        menus.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // No remaining row may come from the sender.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(((com.gardetro.weoa.domain.MessageRemain) list.getAdapter().getItem(i)).getOrigin() == sender);
        }

        // "Stop", as ServiceManager.stopService asks it
        new ServiceManager(main, "im.example", 5333).stopService();
        // stopService starts the service again with a stop request; the test passes that new
        // Intent to onStartCommand so the service acts on it.
        controller.withIntent(startedService(main)).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        XmppManager xmpp = service.getXmppManager();
        // The manager is read before destroy so its login state can still be checked after the
        // service is gone.
        controller.destroy();
        assertFalse(xmpp.isAuthenticated());
    }

    private static Intent startedService(MainActivity main) {
        Intent intent;
        // Drains the recorded started services in order and skips any other service, so each call
        // uses up the Intents it passes over.
        while ((intent = shadowOf(main).getNextStartedService()) != null) {
            if (NotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("NotificationService not started");
    }

    /**
     * Finds the id by user name in the stub's user table; an unknown name fails the test.
     */
    static long userId(String userName) throws Exception {
        for (JsonElement user : JsonParser.parseString(StubServer.rows("user")).getAsJsonArray()) {
            if (userName.equals(user.getAsJsonObject().get("userName").getAsString())) {
                return user.getAsJsonObject().get("id").getAsLong();
            }
        }
        throw new AssertionError("no user " + userName);
    }
}
