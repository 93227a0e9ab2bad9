/*
 * Robolectric tests drive the group chat screen, MessageChatActivity opened with OriginType 1 and
 * a group id as Origin, against the stub server, and read the server's stored rows back as JSON to
 * check what reached it. The framework never launches the activities the app starts: each test
 * takes the recorded intent, builds that activity itself, and hands its result back through
 * receiveResult so the chat appends the new card. Asynchronous saves are awaited with
 * Stubs.idleUntil. menu long-presses a message and clicks a named entry of the MenuDialogFragment;
 * last returns the latest stored row whose field matches.
 */
package com.gardetro.weoa.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.domain.event.InformationEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.ui.activity.group.ActivityCreateOrganization;
import com.gardetro.weoa.ui.activity.group.GroupsTest;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.StubServer;

/** A group's timeline: post into it, collect a card, see it among the collected and on the older group screen, revoke it; a feedback card, shared to another group. */
@RunWith(RobolectricTestRunner.class)
public class MessageChatGroupFragmentTest {

    @Test
    public void postCollectAndRevoke() throws Exception {
        // Two accounts are registered. Only the one registered last, me, has its name, password
        // and id written into SystemSettings, and this happens before any screen is built; member
        // only ever joins the group.
        long member = Stubs.register("15505000042", "pwd5i");
        long me = Stubs.register("15505000041", "pwd5h");
        SystemSettings ss = SystemSettings.newInstance();
        ss.isFirstRunning(false);
        ss.save("15505000041", "pwd5h");
        ss.setUserId(me);
        Activity create = Robolectric.buildActivity(ActivityCreateOrganization.class).setup().get();
        ((EditText) create.findViewById(R.id.organization_name_et)).setText("五号群");
        // Item 0 of the create screen's menu submits the name; the save answers asynchronously, so
        // the test waits until the screen finishes itself.
        shadowOf(create).clickMenuItem(0);
        Stubs.idleUntil(create::isFinishing);
        // The new group's id is only known on the server, so it is read from the last stored group
        // row with this name.
        long groupId = last("group", "groupName", "五号群").get("id").getAsLong();
        UserGroup join = new UserGroup();
        join.setGroupId(groupId);
        join.setUserId(member);
        // The member joins through the HTTP call rather than a screen; waiting for the userGroup
        // row means the group has two members before the chat opens.
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveUserGroup(join);
        Stubs.idleUntil(() -> last("userGroup", "userId", String.valueOf(member)) != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        // The cast stores the extra as a Short rather than an int, so a reader asking for a short
        // value finds it.
        intent.putExtra("OriginType", (short) 1);
        intent.putExtra("Origin", groupId);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lsv_message_detail);

        // post information into the group
        chat.findViewById(R.id.btn_message_send_information).performClick();
        // The send button only records an intent; SendEventActivity is built from that same intent
        // so the extras the chat put in are kept.
        Intent send = shadowOf(chat).getNextStartedActivity();
        SendEventActivity sendActivity = Robolectric.buildActivity(SendEventActivity.class, send).setup().get();
        ((EditText) sendActivity.findViewById(R.id.et_information_content)).setText("五号群公告");
        shadowOf(sendActivity).clickMenuItem(Menu.FIRST);
        Stubs.idleUntil(sendActivity::isFinishing);
        // The send screen's result code and intent are passed back under the original intent,
        // which is what makes the chat add the posted card as the list's last row.
        shadowOf(chat).receiveResult(send, shadowOf(sendActivity).getResultCode(), shadowOf(sendActivity).getResultIntent());
        EventMessage posted = (EventMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("五号群公告", ((InformationEvent) posted.getEvent()).getContent());
        // The id shown in the chat must match a stored event row, and that row's receiver must be
        // this group.
        JsonObject stored = last("event", "id", posted.getId());
        assertEquals(groupId, stored.getAsJsonObject("receiver").get("groupId").getAsLong());

        // long-press: collect; the collected list shows it
        menu(chat, list, posted, R.string.msg_collect);
        MessageCollectActivity.start(chat);
        MessageCollectActivity collected = Robolectric.buildActivity(MessageCollectActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView collectList = (ListView) collected.findViewById(R.id.lsv_message_collect);
        assertEquals(posted.getId(), ((EventMessage) collectList.getAdapter().getItem(0)).getId());

        // the older group screen shows the same card through the detail factory
        MessageDetailListActivity.start(chat, (short) 1, groupId);
        // The controller is kept, not only the activity, so the screen can be paused below.
        org.robolectric.android.controller.ActivityController<MessageDetailListActivity> detailScreen = Robolectric.buildActivity(
                MessageDetailListActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        MessageDetailListActivity detail = detailScreen.get();
        ListView detailList = (ListView) detail.findViewById(R.id.lsv_message_detail);
        // Passing null as the convert view makes the adapter inflate and bind a fresh row, so the
        // card's text is read without laying the list out.
        android.view.View card = detailList.getAdapter().getView(detailList.getAdapter().getCount() - 1, null, detailList);
        assertEquals("五号群公告", ((android.widget.TextView) card.findViewById(R.id.tv_information_content)).getText().toString());
        detailScreen.pause(); // back in the chat, the older screen stops taking new messages

        // long-press: revoke within the minute; the server drops it and tells the group
        menu(chat, list, posted, R.string.msg_revocation);
        // Both conditions are awaited: the type 90000 row arrives on the server, and the chat list
        // drops to zero rows because the posted card was the only message in this new group.
        Stubs.idleUntil(() -> last("event", "type", "90000") != null && list.getAdapter().getCount() == 0);
        assertNull(last("event", "id", posted.getId()));
        // The notice row points back to the revoked card through its messageId.
        assertEquals(posted.getId(), last("event", "type", "90000").getAsJsonObject("event").get("messageId").getAsString());
    }

    @Test
    public void olderCardsLoadOnScrollAndTheMenuOpensTheGroup() throws Exception {
        // The SignTest helpers sign this user in and create the group for them, so the twelve
        // cards below are sent by the member who opens the chat.
        long me = com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn("15505000043");
        long groupId = com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup("五号旧群");
        for (int i = 0; i < 12; i++) { // twelve cards that came earlier, stored as the push listener stores them
            EventMessage message = new EventMessage();
            // Ids run from 5043000 to 5043011 and receipt times rise one minute per card, so i
            // orders the cards from oldest to newest.
            message.setId(String.valueOf(5043000 + i));
            message.setSender(me);
            com.gardetro.weoa.domain.Receiver receiver = new com.gardetro.weoa.domain.Receiver();
            receiver.setGroupId(groupId);
            message.setReceiver(receiver);
            InformationEvent event = new InformationEvent();
            event.setContent("旧消息" + i);
            message.setEvent(event);
            message.setReceiptTime(String.format("2026-12-17 10:%02d:00", i));
            com.gardetro.weoa.dao.EventMessageDao.saveMessage(message, me);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        intent.putExtra("OriginType", (short) 1);
        intent.putExtra("Origin", groupId);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lsv_message_detail);
        // The first page holds ten of the twelve cards, the newest, i from 2 to 11, so row 0 is
        // the card with i = 2.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("旧消息2", ((InformationEvent) ((EventMessage) list.getAdapter().getItem(0)).getEvent()).getContent());

        // reaching the top loads the older ones
        list.setSelection(0);
        // Selecting row 0 and then reporting an idle scroll state is how the list's scroll
        // listener sees that the top was reached; it then loads the two older cards in front of
        // the others.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Now there are 12 rows, with i = 0 at the top and i = 11 at row 11, so the older cards
        // went in ahead and in order.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("旧消息0", ((InformationEvent) ((EventMessage) list.getAdapter().getItem(0)).getEvent()).getContent());
        assertEquals("旧消息11", ((InformationEvent) ((EventMessage) list.getAdapter().getItem(11)).getEvent()).getContent());

        // the group icon in the menu opens the group's manage screen
        shadowOf(chat).clickMenuItem(0);
        // The menu click only records an intent, whose component must name the manage screen.
        Intent manage = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.gardetro.weoa.ui.activity.group.ActivityGroupManage.class.getName(), manage.getComponent().getClassName());
    }

    @Test
    public void aFeedbackFromThePanelShowsAsItsCard() throws Exception {
        com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn("15505000044");
        long target = com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup("五号分享群");
        long groupId = com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup("五号反馈群");
        // Only the feedback group gets function 30006; target is created first so that the share
        // pick below has a second group.
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener(), true)
                .toggleFunctionInGroup(groupId, 30006, true); // as the owner switches it on in "more"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        intent.putExtra("OriginType", (short) 1);
        intent.putExtra("Origin", groupId);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.btn_message_add).performClick();
        // The function panel fills asynchronously, so the test waits until it lists the feedback
        // entry before clicking it.
        Stubs.idleUntil(() -> FunctionMenuManagerGridActivityTest.names(FunctionMenuManagerGridActivityTest.panel(chat)).contains("反馈"));
        FunctionMenuManagerGridActivityTest.click(FunctionMenuManagerGridActivityTest.panel(chat), "反馈");
        Intent form = shadowOf(chat).getNextStartedActivity();
        SendEventActivity send = Robolectric.buildActivity(SendEventActivity.class, form).setup().get();
        ((EditText) send.findViewById(R.id.et_feedback_title)).setText("意见");
        ((EditText) send.findViewById(R.id.et_feedback_content)).setText("打印机坏了");
        // The feedback form is sent with its send button, unlike the information form above, which
        // is sent through menu item Menu.FIRST.
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        shadowOf(chat).receiveResult(form, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());

        ListView list = (ListView) chat.findViewById(R.id.lsv_message_detail);
        // Once the result has been passed back, the new feedback card is the list's last row.
        android.view.View card = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("意见", ((android.widget.TextView) card.findViewById(R.id.tv_feedback_title)).getText().toString());
        assertEquals("打印机坏了", ((android.widget.TextView) card.findViewById(R.id.tv_feedback_content)).getText().toString());
        card.findViewById(R.id.btn_message_toolbar_comment).performClick();
        assertEquals(MessageCommentActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // share: a group is picked, and a copy of the card goes to it
        card.findViewById(R.id.btn_message_toolbar_retweet).performClick();
        // Sharing starts the contacts screen for a result, so the pick intent is taken from the
        // for-result record.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        ActivityContacts contacts = Robolectric.buildActivity(ActivityContacts.class, pick.intent).setup().get();
        ListView groups = contacts.findViewById(R.id.groups_lv);
        // Both groups this user made must load; their order in the list isn't fixed, so the row to
        // click is chosen by group name.
        Stubs.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        GroupsTest.click(groups, "五号分享群".equals(((Group) groups.getAdapter().getItem(0)).getGroupName()) ? 0 : 1);
        // Handing the contacts result back is what makes the chat send the copy to the picked
        // group.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // The copy is stored as a new event of type 30006 whose receiver is target, and its
        // content must match the feedback text.
        Stubs.idleUntil(() -> last("event", "type", "30006").getAsJsonObject("receiver").get("groupId").getAsLong() == target);
        assertEquals("打印机坏了", last("event", "type", "30006").getAsJsonObject("event").get("content").getAsString());
    }

    /**
     * Finds the message's row by id, long-presses it, then clicks the menu entry whose text is the
     * given string resource; if no entry matches, it fails with an AssertionError naming the text.
     */
    private static void menu(MessageChatActivity chat, ListView list, EventMessage message, int title) {
        // Stays -1 if the message isn't in the list; with duplicate ids the last match wins.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EventMessage) list.getAdapter().getItem(i)).getId().equals(message.getId())) {
                position = i;
            }
        }
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        // The long-press shows the menu through a fragment transaction, which only runs once the
        // main looper is idled.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        MenuDialogFragment dialog = null;
        // Earlier menus may still be in the manager, so only one that is added and not being
        // removed is taken, the last such one if there are several.
        for (Fragment f : chat.getFragmentManager().getFragments()) {
            if (f instanceof MenuDialogFragment && f.isAdded() && !f.isRemoving()) {
                dialog = (MenuDialogFragment) f;
            }
        }
        ListView menus = (ListView) dialog.getView().findViewById(R.id.lsv_message_menu);
        String wanted = chat.getString(title);
        for (int i = 0; i < menus.getAdapter().getCount(); i++) {
            if (wanted.equals(menus.getAdapter().getItem(i))) {
                // performItemClick returns true only when an item click listener is set, so this
                // proves the menu reacts.
                assertTrue(menus.performItemClick(null, i, i));
                // The chosen action may post work, so the looper is idled again before returning.
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu " + wanted);
    }

    private static JsonObject last(String table, String field, String value) throws Exception {
        JsonObject found = null;
        for (JsonElement e : JsonParser.parseString(StubServer.rows(table)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Values are compared as strings, so a numeric column matches its decimal text, as
            // with String.valueOf(member) for a user id; rows without the field are skipped.
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                found = o;
            }
        }
        // Returns the last matching row, or null when none match; callers rely on null to mean a
        // row is gone or not yet stored.
        return found;
    }
}
