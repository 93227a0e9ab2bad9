/*
 * Drives the feed tab end to end against the stub server. A registered user posts an information
 * event from the send screen and sees it at the top of the feed list. A refresh reads it back from
 * the server, and the user likes it and shares it. The user then opens it and comments on it,
 * first with text and then with a file. The helpers parse a stub table's rows as a JSON array:
 * sent, record and last find events, message records and the newest row, and userId maps a user
 * name to its id. Every asynchronous step is followed by Stubs.idleUntil on a condition, so the
 * assertions only run once that work is visible.
 */
package com.gardetro.weoa.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.InformationEvent;
import com.gardetro.weoa.domain.event.TextEvent;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.tencent.mm.sdk.openapi.WXApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** The feed tab: post information, see it on top and after a refresh, open it and comment with text and a file. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void postRefreshOpenAndComment() throws Exception {
        // Registers the account on the stub server, then records it in SystemSettings as the
        // current, not-first-run user before MainActivity is built.
        Stubs.register("15505000021", "pwd5e");
        long me = userId("15505000021");
        SystemSettings ss = SystemSettings.newInstance();
        ss.isFirstRunning(false);
        ss.save("15505000021", "pwd5e");
        ss.setUserId(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = null;
        // Keeps the last FindFragment attached to the main activity; if none is attached, find
        // stays null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                find = (FindFragment) f;
            }
        }
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        // The send-information menu item must start SendEventActivity, and that intent is captured
        // so the screen can be built with the same extras.
        shadowOf(main).clickMenuItem(R.id.action_send_information);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(SendEventActivity.class.getName(), send.getComponent().getClassName());
        SendEventActivity sendActivity = Robolectric.buildActivity(SendEventActivity.class, send).setup().get();
        ((EditText) sendActivity.findViewById(R.id.et_information_content)).setText("五号的动态");
        // Clicks the send screen's menu item with id Menu.FIRST, which posts the typed content.
        shadowOf(sendActivity).clickMenuItem(Menu.FIRST);
        // Finishing is the signal that the post round trip is over, and only then is a result code
        // available.
        Stubs.idleUntil(sendActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sendActivity).getResultCode());
        // Robolectric does not carry a result from one built activity to another, so the send
        // screen's result is handed to main by hand.
        shadowOf(main).receiveResult(send, Activity.RESULT_OK, shadowOf(sendActivity).getResultIntent());

        ListView list = (ListView) find.getView().findViewById(R.id.lsv_message_detail);
        // Header views come before the data rows in the adapter, so position head is the top feed
        // entry.
        int head = list.getHeaderViewsCount();
        EventMessage top = (EventMessage) list.getAdapter().getItem(head);
        assertEquals("五号的动态", ((InformationEvent) top.getEvent()).getContent());
        // The stored event of type "30004" from this user must carry the same id as the list's top
        // item and a receiver groupId of 1000.
        JsonObject stored = sent(me, "30004");
        assertEquals(top.getId(), stored.get("id").getAsString());
        assertEquals(1000, stored.getAsJsonObject("receiver").get("groupId").getAsLong());

        // pull to refresh: page 1 from the server, events read back by their type
        find.onRefresh();
        // All three conditions are needed: the list has a data row, that row is the posted
        // message, and its event is non-null, which shows the event was read back from page 1 by
        // its type.
        Stubs.idleUntil(() -> list.getAdapter().getCount() > head
                && ((EventMessage) list.getAdapter().getItem(head)).getId().equals(stored.get("id").getAsString())
                && ((EventMessage) list.getAdapter().getItem(head)).getEvent() != null);
        EventMessage fromServer = (EventMessage) list.getAdapter().getItem(head);
        assertEquals("五号的动态", ((InformationEvent) fromServer.getEvent()).getContent());

        // like it, and share it to WeChat: both counted as message records
        android.view.View card = list.getAdapter().getView(head, null, list);
        card.findViewById(R.id.btn_message_toolbar_good).performClick();
        // A messageRecord row of type 2 for this message is what the like produces; the share
        // below is expected to add type 3.
        Stubs.idleUntil(() -> record(fromServer.getId(), 2) != null);
        Stubs.idleUntil(() -> com.gardetro.weoa.dao.ContactDao.findUserById(me) != null);
        card.findViewById(R.id.btn_message_toolbar_retweet).performClick();
        // A pending WXApp request means the share was handed to the stub, and the newest "share"
        // row must hold the message text.
        Stubs.idleUntil(() -> WXApp.pendingRequest() != null);
        assertEquals("五号的动态", last("share").get("content").getAsString());
        // After the request is accepted, the application's next started activity is the callback
        // intent, and building WXEntryActivity from it completes the share.
        WXApp.accept();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, back).setup();
        Stubs.idleUntil(() -> record(fromServer.getId(), 3) != null);

        // open it: the message with its comments; comment on it
        list.performItemClick(list.getAdapter().getView(head, null, list), head, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCommentActivity.class.getName(), open.getComponent().getClassName());
        // The comment screen is built only after the message is in the local store under this
        // user, so it has something to show.
        Stubs.idleUntil(() -> com.gardetro.weoa.dao.EventMessageDao.findMessageById(fromServer.getId(), me) != null);
        MessageCommentActivity comments = Robolectric.buildActivity(MessageCommentActivity.class, open).setup().get();
        assertEquals("五号的动态", ((TextView) comments.findViewById(R.id.tv_information_content)).getText().toString());
        ((EditText) comments.findViewById(R.id.et_message_comment)).setText("评论一下");
        comments.findViewById(R.id.btn_message_comment_send).performClick();
        // The wait only ends once the newest type "60003" event from this user is a reply to the
        // opened message, not just any earlier comment.
        Stubs.idleUntil(() -> {
            JsonObject c = sent(me, "60003");
            return c != null && c.get("parentId").getAsString().equals(fromServer.getId());
        });
        assertEquals("评论一下", sent(me, "60003").getAsJsonObject("event").get("text").getAsString());
        // The new comment must also appear as the first data row of the comment list, after its
        // header views.
        ListView commentList = (ListView) comments.findViewById(R.id.lsv_message_comment);
        assertEquals("评论一下", ((TextEvent) ((EventMessage) commentList.getAdapter()
                .getItem(commentList.getHeaderViewsCount())).getEvent()).getText());

        // a file as a comment: uploaded, then sent under the message
        java.io.File doc = new java.io.File(comments.getFilesDir(), "comment5.txt");
        // A real file is written under the activity's files directory so that its Uri can stand as
        // the picked document.
        java.nio.file.Files.write(doc.toPath(), "附件评论".getBytes("UTF-8"));
        comments.findViewById(R.id.imb_message_comment_add).performClick();
        android.widget.GridView more = (android.widget.GridView) comments.findViewById(R.id.gv_message_comment_more);
        // Position 1 of the "more" grid is the entry whose click starts the picker; that start is
        // answered RESULT_OK with the file Uri.
        more.getAdapter().getView(1, null, more).findViewById(R.id.imv_message_more_icon).performClick();
        shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(doc)));
        // The file comment is stored as a type "60000" event whose parent is the opened message
        // and whose attachment name is the file name.
        Stubs.idleUntil(() -> sent(me, "60000") != null);
        assertEquals(fromServer.getId(), sent(me, "60000").get("parentId").getAsString());
        assertEquals("comment5.txt", sent(me, "60000").getAsJsonObject("event").getAsJsonObject("attachment").get("name").getAsString());
    }

    /**
     * Scans every event row and returns the last one matching sender and type, so the newest of
     * several equal events wins; returns null when none match.
     */
    private static JsonObject sent(long sender, String type) throws Exception {
        JsonObject found = null;
        for (JsonElement e : JsonParser.parseString(StubServer.rows("event")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("sender").getAsLong() == sender && o.get("type").getAsString().equals(type)) {
                found = o;
            }
        }
        return found;
    }

    /**
     * Returns the first messageRecord row for this message id and record type, or null, so callers
     * can poll it inside idleUntil.
     */
    private static JsonObject record(String messageId, int type) throws Exception {
        for (JsonElement e : JsonParser.parseString(StubServer.rows("messageRecord")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("messageId").getAsString().equals(messageId) && o.get("type").getAsInt() == type) {
                return o;
            }
        }
        return null;
    }

    /**
     * Takes the final element of the table's array; on an empty table rows.size() - 1 is -1 and
     * the get throws.
     */
    private static JsonObject last(String table) throws Exception {
        com.google.gson.JsonArray rows = JsonParser.parseString(StubServer.rows(table)).getAsJsonArray();
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /**
     * Looks the user name up in the stub's user table; if it is absent, the AssertionError fails
     * the test instead of returning a made-up id.
     */
    private static long userId(String userName) throws Exception {
        for (JsonElement user : JsonParser.parseString(StubServer.rows("user")).getAsJsonArray()) {
            if (userName.equals(user.getAsJsonObject().get("userName").getAsString())) {
                return user.getAsJsonObject().get("id").getAsLong();
            }
        }
        throw new AssertionError("no user " + userName);
    }
}
