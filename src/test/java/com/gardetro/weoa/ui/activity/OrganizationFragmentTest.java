/*
 * Hosts OrganizationFragment and HomeFragment in a bare FragmentActivity and checks them against
 * the stub server. The first test lists a member's one team, opens its chat, then leaves it, which
 * drops the membership and posts a notice event to the team. The second test has no groups at
 * first: the empty view and its join and create buttons show until a join and a resume bring the
 * list back. The third test has a home pager with two pages; its second page lists the groups the
 * user created and opens the manage screen.
 */
package com.gardetro.weoa.ui.activity;

import static com.gardetro.weoa.ui.activity.group.GroupsTest.click;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.find;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.joinWithTheStub;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.member;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.signIn;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.ui.activity.group.ActivityCreateOrganization;
import com.gardetro.weoa.ui.activity.group.ActivityGroupManage;
import com.gardetro.weoa.ui.activity.group.ActivitySearch;
import com.gardetro.weoa.ui.activity.group.GroupActivity;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The organisation tab and the home pager around it. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationFragmentTest {

    @Test
    public void listsMyTeamsOpensTheChatAndLeavesWithANotice() throws Exception {
        // The owner creates a parent group and a team under it; the member joins only the team, so
        // that member's tab must list exactly that team.
        signIn(user("1080000201"));
        long groupId = createGroup("八号母圈", 0, 0);
        long teamId = createGroup("八号聊天组", 1, groupId);
        long member = user("1080000202");
        joinWithTheStub(member, teamId);
        signIn(member);

        // commitNow attaches the fragment at once, so getView is usable on the next line.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        OrganizationFragment tab = new OrganizationFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.groups_lv);
        Stubs.idleUntil(() -> list.getAdapter().getCount() == 1 && ((Group) list.getAdapter().getItem(0)).getId() == teamId);
        click(list, 0);
        Intent chat = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(teamId, chat.getLongExtra("Origin", 0));

        // The long-click listener is called directly with a null view; the dialog's first choice
        // then opens a confirmation, whose positive button leaves the team.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.first_choice).performClick();
        AlertDialog ensure = ShadowAlertDialog.getLatestAlertDialog();
        ensure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.idleUntil(() -> list.getAdapter().getCount() == 0);
        // Leaving must remove the userGroup row and store an event whose preview names the leaving
        // user and whose receiver is the team.
        assertFalse(member(teamId, member));
        Stubs.idleUntil(() -> find("event", "preview", "1080000202退出群组") != null);
        JsonObject event = find("event", "preview", "1080000202退出群组");
        assertEquals(teamId, event.getAsJsonObject("receiver").get("groupId").getAsLong());
    }

    @Test
    public void emptyAnswerShowsTheEmptyViewUntilGroupsArrive() throws Exception {
        signIn(user("1080000211"));
        long groupId = createGroup("八号空圈", 0, 0);
        long teamId = createGroup("八号后加组", 1, groupId);
        // The second user is signed in without joining anything, so the first load returns no
        // groups.
        long member = signIn(user("1080000212"));

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        OrganizationFragment tab = new OrganizationFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View empty = tab.getView().findViewById(R.id.layout_groups_list_empty);
        ListView list = tab.getView().findViewById(R.id.groups_lv);
        // While the answer is empty, the empty view is visible and the list is gone.
        Stubs.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // Each empty-view button starts its own screen: join opens ActivitySearch and create opens
        // ActivityCreateOrganization.
        tab.getView().findViewById(R.id.btn_join_groups).performClick();
        assertEquals(ActivitySearch.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.btn_create_groups).performClick();
        assertEquals(ActivityCreateOrganization.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        // After the join, pausing and resuming the host reloads the groups, so the list returns
        // with one row and the empty view hides.
        joinWithTheStub(member, teamId);
        host.pause().resume();
        Stubs.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        tab.getView().findViewById(R.id.groups_layout).performClick();
        assertEquals(GroupActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePagerHoldsTheTabAndMyCreatedGroups() throws Exception {
        signIn(user("1080000221"));
        long groupId = createGroup("八号首页圈", 0, 0);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment home = new HomeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ViewPager pager = home.getView().findViewById(R.id.vPager);
        // The home pager holds two pages; selecting page 1 and idling the main looper creates its
        // child fragment.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // findFirst().get() throws if no HomeFragmentGroup is among the home fragment's children,
        // which fails the test.
        Fragment page = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragmentGroup).findFirst().get();
        ListView created = page.getView().findViewById(R.id.groups_lv);
        // The user created exactly one group, and clicking it opens ActivityGroupManage with that
        // group as the "group" extra.
        Stubs.idleUntil(() -> created.getAdapter() != null && created.getAdapter().getCount() == 1);
        click(created, 0);
        Intent manage = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ActivityGroupManage.class.getName(), manage.getComponent().getClassName());
        assertEquals(groupId, ((Group) manage.getSerializableExtra("group")).getId());
    }
}
