/*
 * Drives MessageChatActivity for a two-user conversation against the stub: users are registered,
 * one is made the current user in SystemSettings, and the chat opens with the other as its origin.
 * Messages leave through the send button and the more-panel grid. Each step is checked in two
 * places: in the stored event rows, by looking up the last event of a given sender and type, and
 * on screen, by the status of the list's last item. The first test also starts the push service so
 * that a reply from the other user shows up in the open chat. The second stops the server so a
 * send fails, then resends the message once the server is back.
 */
package com.gardetro.weoa.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.gardetro.msg.xmpp.ServiceManager;
import com.gardetro.msg.xmpp.service.NotificationService;
import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.PictureEvent;
import com.gardetro.weoa.domain.event.TextEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stub.StubServer;

/** The one-to-one chat: sending text, a picture, a file and a place, a reply arriving live, and resending a failed message. */
@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest {

    @Test
    public void chatSendsTextAndPictureAndShowsTheReply() throws Exception {
        // register is called here only for its effect, and the ids are looked up by user name
        // afterwards; the second test uses register's return value instead.
        Stubs.register("15505000011", "pwd5c");
        Stubs.register("15505000012", "pwd5d");
        long me = userId("15505000011");
        long other = userId("15505000012");
        SystemSettings ss = SystemSettings.newInstance();
        // The current user is set in SystemSettings before the chat opens, and the push service
        // below is started with the same user name and id.
        ss.isFirstRunning(false);
        ss.save("15505000011", "pwd5c");
        ss.setUserId(me);
        Context app = RuntimeEnvironment.getApplication();
        // ServiceManager only records a start request, so the next started service intent is built
        // and started by hand, and the test then waits for the XMPP login.
        new ServiceManager(app, "im.example", 5333).startService(ss.getUsername(), me);
        ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class,
                shadowOf((android.app.Application) app).getNextStartedService()).create().startCommand(0, 1);
        Stubs.idleUntil(() -> push.get().getXmppManager().isAuthenticated());

        Intent intent = new Intent(app, MessageChatActivity.class);
        // The chat is addressed by an origin type and the other user's id.
        intent.putExtra("OriginType", (short) 2);
        intent.putExtra("Origin", other);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lsv_message_comment);
        // The send button stays disabled while the input is empty and is enabled once text is
        // typed.
        assertFalse(chat.findViewById(R.id.btn_message_comment_send).isEnabled());

        ((EditText) chat.findViewById(R.id.et_message_comment)).setText("五号文本[微笑]");
        assertTrue(chat.findViewById(R.id.btn_message_comment_send).isEnabled());
        chat.findViewById(R.id.btn_message_comment_send).performClick();
        // Waits for both sides: the event is stored for this sender, and the list's last message
        // has reached STATUS_READED.
        Stubs.idleUntil(() -> sent(me, "60003") != null && last(list).getStatus() == EventMessage.STATUS_READED);
        // The text is stored as typed, with the bracketed tag included.
        assertEquals("五号文本[微笑]", sent(me, "60003").getAsJsonObject("event").get("text").getAsString());

        // a picture from the image selector: uploaded first, then sent with its url
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "h5.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        chat.findViewById(R.id.imb_message_comment_add).performClick();
        GridView more = (GridView) chat.findViewById(R.id.gv_message_comment_more);
        // Item 0 of the more grid opens the image selector, and the intent it starts is then built
        // as its own activity.
        more.getAdapter().getView(0, null, more).findViewById(R.id.imv_message_more_icon).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // The selector's views are reached by position: the grid is the root's second child, and
        // its confirm view is the second child of the first; position 1 is the picture written
        // above, as the result check shows.
        GridView grid = (GridView) root.getChildAt(1);
        grid.performItemClick(null, 1, 1);
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals(picture.getAbsolutePath(), result.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0));
        // The selector's result is handed to the chat as if it had returned, which starts the
        // upload and then the send.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, result);
        Stubs.idleUntil(() -> sent(me, "60006") != null && last(list).getStatus() == EventMessage.STATUS_READED);
        String url = sent(me, "60006").getAsJsonObject("event").getAsJsonObject("attachment").get("path").getAsString();
        // The stored path is the upload's server url, not the local file path.
        assertTrue(url, url.startsWith("http://oa.example/pic/files/"));
        // On the local picture message the attachment type is 1.
        assertEquals(1, ((PictureEvent) last(list).getEvent()).getAttachment().getType());

        // the uploaded file comes back through downloadFile (no screen calls it yet)
        final String[] saved = new String[1];
        new HttpDataOperation(app, new com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener() {
            @Override
            public void onDownloadFileCallBack(String path) {
                saved[0] = path;
            }
        }).downloadFile(url, "h5-copy.png", app.getCacheDir().getPath());
        Stubs.idleUntil(() -> saved[0] != null);
        assertEquals(picture.length(), new File(saved[0]).length());

        // the other user answers: it shows in the open chat
        EventMessage reply = new EventMessage();
        reply.setSender(other);
        Receiver receiver = new Receiver();
        receiver.setUserId(me);
        reply.setReceiver(receiver);
        TextEvent text = new TextEvent();
        text.setText("收到");
        reply.setEvent(text);
        reply.setPreview(text.getText());
        // The reply is sent as the other user and must reach the open chat through the push
        // connection started above.
        new HttpDataOperation(app).sendEventMessage(reply);
        Stubs.idleUntil(() -> last(list).getSender() == other);
        assertEquals("收到", ((TextEvent) last(list).getEvent()).getText());
        push.destroy();
    }

    @Test
    public void chatSendsFileAndLocationAndResendsAFailedMessage() throws Exception {
        // No push service is started here: every check uses stored rows and the list.
        long me = Stubs.register("15505000013", "pwd5e");
        long other = Stubs.register("15505000014", "pwd5f");
        SystemSettings ss = SystemSettings.newInstance();
        ss.isFirstRunning(false);
        ss.save("15505000013", "pwd5e");
        ss.setUserId(me);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MessageChatActivity.class);
        intent.putExtra("OriginType", (short) 2);
        intent.putExtra("Origin", other);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lsv_message_comment);
        chat.findViewById(R.id.imb_message_comment_add).performClick();
        GridView more = (GridView) chat.findViewById(R.id.gv_message_comment_more);

        // a file from the file manager: uploaded, then sent with its url
        File doc = new File(app.getFilesDir(), "h5.txt");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("五号文件".getBytes("UTF-8"));
        }
        // Item 1 of the grid opens the file picker; its result is supplied as a file uri that
        // points at the document written above.
        more.getAdapter().getView(1, null, more).findViewById(R.id.imv_message_more_icon).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(doc)));
        Stubs.idleUntil(() -> sent(me, "60000") != null && last(list).getStatus() == EventMessage.STATUS_READED);
        JsonObject file = sent(me, "60000").getAsJsonObject("event").getAsJsonObject("attachment");
        // The attachment keeps the local file name, while its path becomes the upload url.
        assertEquals("h5.txt", file.get("name").getAsString());
        assertTrue(file.get("path").getAsString().startsWith("http://oa.example/pic/files/"));

        // a place from the map picker: its snapshot uploaded, then sent with the address
        more.getAdapter().getView(2, null, more).findViewById(R.id.imv_message_more_icon).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // The map picker is made visible as well as set up, and the test waits until its place
        // list has entries.
        com.brivono.map.LocationSelectActivity select = Robolectric.buildActivity(com.brivono.map.LocationSelectActivity.class, pick).setup().visible().get();
        ListView places = (ListView) select.findViewById(R.id.lsv_poi);
        Stubs.idleUntil(() -> places.getAdapter().getCount() > 0);
        select.findViewById(R.id.btn_location_send).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The picker's own result code and intent are passed on to the chat unchanged.
        shadowOf(chat).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Stubs.idleUntil(() -> sent(me, "60001") != null && last(list).getStatus() == EventMessage.STATUS_READED);
        JsonObject place = sent(me, "60001").getAsJsonObject("event");
        // The sent address must equal the baidu.location.address system property.
        assertEquals(System.getProperty("baidu.location.address"), place.get("address").getAsString());
        assertTrue(place.getAsJsonObject("attachment").get("path").getAsString().startsWith("http://oa.example/pic/files/"));

        // the server is out of service: the text shows as failed; once it is back, resend sends it
        StubServer.down("true");
        try {
            ((EditText) chat.findViewById(R.id.et_message_comment)).setText("五号重发");
            chat.findViewById(R.id.btn_message_comment_send).performClick();
            // The failed message stays in the list with STATUS_SEND_FAIL.
            Stubs.idleUntil(() -> last(list).getStatus() == EventMessage.STATUS_SEND_FAIL);
        } finally {
            StubServer.down("false");
        }
        // A fresh row view is built for the last item, so its fail button reflects the current
        // status.
        android.view.View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.imb_chat_send_fail).getVisibility());
        row.findViewById(R.id.imb_chat_send_fail).performClick();
        // The resend is confirmed with the alert's positive button.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.idleUntil(() -> sent(me, "60003") != null && last(list).getStatus() == EventMessage.STATUS_READED);
        assertEquals("五号重发", sent(me, "60003").getAsJsonObject("event").get("text").getAsString());
        // The file, the place and the one text make 3, so the resend reuses the failed row instead
        // of adding a new one.
        assertEquals(3, list.getAdapter().getCount());
    }

    private static EventMessage last(ListView list) {
        // The checks take the adapter's final item as the message just sent or received.
        return (EventMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    private static JsonObject sent(long sender, String type) throws Exception {
        // Every matching row overwrites found, so this returns the last match in stored order, or
        // null when there is none.
        JsonObject found = null;
        for (JsonElement e : JsonParser.parseString(StubServer.rows("event")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("sender").getAsLong() == sender && o.get("type").getAsString().equals(type)) {
                found = o;
            }
        }
        return found;
    }

    static long userId(String userName) throws Exception {
        // Maps a user name to its id from the stub's user rows; the first match wins, and an
        // unknown name fails the test.
        JsonArray users = JsonParser.parseString(StubServer.rows("user")).getAsJsonArray();
        for (JsonElement user : users) {
            if (userName.equals(user.getAsJsonObject().get("userName").getAsString())) {
                return user.getAsJsonObject().get("id").getAsLong();
            }
        }
        throw new AssertionError("no user " + userName);
    }
}
