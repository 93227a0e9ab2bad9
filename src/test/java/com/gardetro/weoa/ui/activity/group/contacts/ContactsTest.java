/*
 * Drives the group address book and the contact picker under Robolectric, building each screen
 * from the Intent the previous screen started and idling the main looper until its list adapter
 * holds the expected rows. The GroupsTest helpers sign a user in, create groups and add members,
 * so each test builds its own people and group before it opens a screen. picker builds
 * ActivityContacts for an int selectMode, and check ticks a row's checkbox. Answers are read from
 * the shadow activity's result code and from its "users" or "groups" serializable extra.
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import static com.gardetro.weoa.ui.activity.group.GroupsTest.click;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.joinWithTheStub;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.signIn;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The address book and the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void addressBookGoesFromMyGroupsToMembersToAPerson() throws Exception {
        // Only the second user is signed in. The first is added to the group afterwards, so the
        // group's member list holds two people.
        long member = user("1080000102");
        signIn(user("1080000101"));
        long groupId = createGroup("八号通讯录圈", 0, 0);
        joinWithTheStub(member, groupId);

        ActivityGroups groups = Robolectric.buildActivity(ActivityGroups.class).setup().get();
        ListView list = groups.findViewById(R.id.groups_lv);
        // The adapter is attached asynchronously, so the wait needs it both present and holding
        // the single group created above.
        Stubs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        click(list, 0);
        Intent next = shadowOf(groups).getNextStartedActivity();
        ActivityUsersInGroup users = Robolectric.buildActivity(ActivityUsersInGroup.class, next).setup().get();
        ListView people = users.findViewById(R.id.all_contacts_lv);
        Stubs.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
        // The test does not fix the order of the two members, so the member's row is found by id:
        // if row 0 is the member the index is 0, otherwise 1.
        int index = ((User) people.getAdapter().getItem(0)).getId() == member ? 0 : 1;
        click(people, index);
        next = shadowOf(users).getNextStartedActivity();
        // Only the started class is checked here, not the extras that PersonInformationActivity
        // receives.
        assertEquals(PersonInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(member, ContactDao.findUserById(member).getId());
    }

    @Test
    public void membersInSelectModeReturnThePicked() throws Exception {
        long member = user("1080000112");
        signIn(user("1080000111"));
        long groupId = createGroup("八号选人圈", 0, 0);
        joinWithTheStub(member, groupId);
        // Here selectMode is a boolean, while the ActivityContacts picker below takes int modes.
        Intent intent = new Intent().putExtra("group", ContactDao.findGroupById(groupId)).putExtra("selectMode", true);
        ActivityUsersInGroup users = Robolectric.buildActivity(ActivityUsersInGroup.class, intent).setup().get();
        ListView people = users.findViewById(R.id.all_contacts_lv);
        Stubs.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
        // Confirming before any row is checked must produce the prompt toast instead of a result.
        shadowOf(users).clickMenuItem(android.view.Menu.NONE);
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        check(people, 0);
        shadowOf(users).clickMenuItem(android.view.Menu.NONE);
        // Once one row is checked, the same menu item ends with RESULT_OK and a list that holds
        // only that user.
        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(users).getResultIntent().getSerializableExtra("users");
        assertEquals(1, picked.size());
    }

    @Test
    public void pickerReturnsOneGroupInAListForMode11() throws Exception {
        signIn(user("1080000121"));
        long groupId = createGroup("八号单选圈", 0, 0);
        // In mode 11 a single tap on a group row answers at once, with no confirm step.
        ActivityContacts contacts = picker(11);
        ListView list = contacts.findViewById(R.id.groups_lv);
        Stubs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        click(list, 0);
        // The result code is 1 here, not Activity.RESULT_OK (-1), and the one picked group comes
        // back inside a list.
        assertEquals(1, shadowOf(contacts).getResultCode());
        ArrayList<?> groups = (ArrayList<?>) shadowOf(contacts).getResultIntent().getSerializableExtra("groups");
        assertEquals(groupId, ((Group) groups.get(0)).getId());
    }

    @Test
    public void pickerChecksGroupsForMode44() throws Exception {
        long owner = signIn(user("1080000131"));
        long groupId = createGroup("八号多选圈", 0, 0);
        // A second group is created with 1 and the first group's id, so the list shows two rows.
        createGroup("八号多选组", 1, groupId);
        ActivityContacts contacts = picker(44);
        ListView list = contacts.findViewById(R.id.groups_lv);
        Stubs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Menu item 0 is the confirm action. With nothing checked it only shows a toast.
        shadowOf(contacts).clickMenuItem(0);
        assertEquals("请选择组", ShadowToast.getTextOfLatestToast());
        check(list, 1);
        shadowOf(contacts).clickMenuItem(0);
        assertEquals(1, shadowOf(contacts).getResultCode());
        ArrayList<?> groups = (ArrayList<?>) shadowOf(contacts).getResultIntent().getSerializableExtra("groups");
        // Row 1 is checked. The test compares only the owner id, which holds for whichever group
        // that row shows.
        assertEquals(owner, ((Group) groups.get(0)).getUserId());
    }

    @Test
    public void pickerOpensAGroupsMembersAndChecksUsersForMode33() throws Exception {
        long member = user("1080000142");
        signIn(user("1080000141"));
        long groupId = createGroup("八号审批圈", 0, 0);
        joinWithTheStub(member, groupId);
        ActivityContacts contacts = picker(33);
        ListView list = contacts.findViewById(R.id.groups_lv);
        Stubs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // In mode 33, tapping a group shows its members inside the same activity. The looper is
        // idled so that the member list view can be found on contacts itself.
        click(list, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView people = contacts.findViewById(R.id.all_contacts_lv);
        Stubs.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
        check(people, 0);
        check(people, 1);
        shadowOf(contacts).clickMenuItem(0);
        // Picked users come back with code 2, while picked groups come back with code 1, and the
        // picker finishes.
        assertEquals(2, shadowOf(contacts).getResultCode());
        ArrayList<?> users = (ArrayList<?>) shadowOf(contacts).getResultIntent().getSerializableExtra("users");
        assertEquals(2, users.size());
        assertTrue(contacts.isFinishing());
    }

    /**
     * Builds and sets up ActivityContacts with only the int selectMode extra.
     */
    private static ActivityContacts picker(int selectMode) {
        Intent intent = new Intent().putExtra("selectMode", selectMode);
        return Robolectric.buildActivity(ActivityContacts.class, intent).setup().get();
    }

    /**
     * The row view is built anew with getView(position, null, list), not taken from the list on
     * screen. The tick therefore reaches the screen only through what the adapter hooks onto that
     * checkbox.
     */
    private static void check(ListView list, int position) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox)).setChecked(true);
    }
}
