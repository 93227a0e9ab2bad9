/*
 * Tests the conversation list's start-chat menu through the contact picker. Two picked users make
 * a temporary group owned by the signed-in user and open its chat with OriginType 1. One picked
 * user opens a direct chat with OriginType 2 and that user's id. A group checked on the groups
 * list opens its group chat. pick holds the shared steps: it opens the picker from the menu,
 * checks the given members of the only group, confirms, and hands the picker's result back to
 * main.
 */
package com.gardetro.weoa.ui.activity;

import static com.gardetro.weoa.ui.activity.group.GroupsTest.click;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.joinWithTheStub;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.signIn;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.utils.SystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The conversation list's menu: users or a group picked in the contact picker open a chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void pickedUsersOrAGroupOpenTheirChat() throws Exception {
        // The users a and b are made first; the third user is signed in and owns the group, and
        // all three must be members because pick expects exactly three people.
        long a = user("1550500012");
        long b = user("1550500013");
        long me = signIn(user("1550500011"));
        SystemSettings.newInstance().save("1550500011", "123456");
        long groupId = createGroup("五号会话圈", 0, 0);
        joinWithTheStub(a, groupId);
        joinWithTheStub(b, groupId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // several users: a temporary group of them is made and its chat opens
        pick(main, a, b);
        // A one-element array lets the lambda keep the intent it dequeued, since each
        // getNextStartedActivity call removes the start it returns.
        Intent[] started = new Intent[1];
        Stubs.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent chat = started[0];
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        // A multi-user pick gives OriginType 1 and a new group id as Origin, and that group's
        // owner must be the signed-in user.
        assertEquals(1, chat.getShortExtra("OriginType", (short) 0));
        long temp = chat.getLongExtra("Origin", 0);
        assertEquals(me, ContactDao.findGroupById(temp).getUserId());

        // one user: that user's chat
        pick(main, a);
        // For a single user the chat start is read at once, without polling.
        chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getShortExtra("OriginType", (short) 0));
        assertEquals(a, chat.getLongExtra("Origin", 0));

        // a group, checked on the groups list: its chat
        shadowOf(main).clickMenuItem(R.id.action_start_chat);
        // One menu click records the picker start in both the for-result list and the plain list;
        // draining the plain one keeps the later chat check from reading it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        ActivityContacts contacts = Robolectric.buildActivity(ActivityContacts.class, request.intent).setup().get();
        ListView groups = contacts.findViewById(R.id.groups_lv);
        // Waits for the single group to load before checking its row box.
        Stubs.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        ((CheckBox) groups.getAdapter().getView(0, null, groups).findViewById(R.id.checkbox)).setChecked(true);
        // Menu item 0 confirms the picker, and its result code and intent are passed back to main
        // under the original request intent.
        shadowOf(contacts).clickMenuItem(0);
        shadowOf(main).receiveResult(request.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        chat = shadowOf(main).getNextStartedActivity();
        assertEquals(1, chat.getShortExtra("OriginType", (short) 0));
        assertEquals(groupId, chat.getLongExtra("Origin", 0));
    }

    /** Opens the picker from the menu, checks the given members of the only group and hands its result back. */
    private static void pick(MainActivity main, long... userIds) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_start_chat);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity(); // the same start, in the plain list
        ActivityContacts contacts = Robolectric.buildActivity(ActivityContacts.class, request.intent).setup().get();
        ListView groups = contacts.findViewById(R.id.groups_lv);
        // The groups list must show its one group before the group can be clicked.
        Stubs.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        // Clicking the group loads its members into the contacts list; idling the main looper runs
        // the posted work before the wait.
        click(groups, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView people = contacts.findViewById(R.id.all_contacts_lv);
        // Three rows are expected: the group's owner and the two users who joined it.
        Stubs.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
        // Every row whose user id is in userIds gets its checkbox ticked; ids not in the group are
        // silently skipped.
        for (int i = 0; i < 3; i++) {
            for (long id : userIds) {
                if (((User) people.getAdapter().getItem(i)).getId() == id) {
                    ((CheckBox) people.getAdapter().getView(i, null, people).findViewById(R.id.checkbox)).setChecked(true);
                }
            }
        }
        // Confirming with menu item 0 sets the picker's result, which is then delivered to main as
        // the answer to the menu's request.
        shadowOf(contacts).clickMenuItem(0);
        shadowOf(main).receiveResult(request.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
    }
}
