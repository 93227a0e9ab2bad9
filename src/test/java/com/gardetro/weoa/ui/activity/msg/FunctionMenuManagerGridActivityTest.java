/*
 * Robolectric tests take a group owner from a chat's function panel into the "more" manager,
 * switch catalog menus on and off, and set an application's approvers with a long press. The
 * results are checked in three places: the names the chat panel shows, the groupFunction and event
 * rows on the server, and local FunctionMenuDao or OAFunctionMenuMap records. Users and groups
 * come from the SignTest and GroupsTest helpers. panel gathers the ViewPager's GridView pages,
 * names lists their menus page by page, and click taps a named cell's icon. Each manager is built
 * from the intent the chat started, and its catalog is awaited at 15 entries.
 */
package com.gardetro.weoa.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.FunctionMenuDao;
import com.gardetro.weoa.domain.OAFunctionMenu;
import com.gardetro.weoa.domain.OAFunctionMenuMap;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.ui.activity.group.ActivityAssignerSet;
import com.gardetro.weoa.ui.activity.group.GroupsTest;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityUsersInGroup;
import com.gardetro.weoa.ui.activity.group.sign.Sign;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.ui.activity.msg.adapter.item.FunctionMenuItem;
import com.gardetro.weoa.ui.activity.self.wealth.MyWealthActivity;
import com.gardetro.weoa.ui.activity.task.TaskListActivity;
import com.gardetro.weoa.ui.activity.vote.VoteListActivity;
import com.google.gson.JsonObject;

import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The group owner switches a function menu on and off from "more" and sets an application's approvers there;
 * the chat's function panel and the server follow.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionMenuManagerGridActivityTest {

    @Test
    public void switchMenusOnAndOff() throws Exception {
        // Each test uses its own phone number, so server rows from other tests do not match its
        // lookups.
        SignTest.signIn("15505000071");
        long groupId = SignTest.createGroup("功能群");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        // The cast stores OriginType as a short extra, unlike the int that SignTest's open()
        // passes.
        intent.putExtra("OriginType", (short) 1);
        intent.putExtra("Origin", groupId);
        ActivityController<MessageChatActivity> chatScreen = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        MessageChatActivity chat = chatScreen.get();
        // The chat's first load is allowed to finish before the panel button is pressed.
        SignTest.settle();
        chat.findViewById(R.id.btn_message_add).performClick();
        // A new group's panel holds only the two fixed entries.
        assertEquals("[我的收藏, 更多]", names(panel(chat)).toString());

        // "more" opens the manager, which lists the server's catalog, all off for a new group
        click(panel(chat), "更多");
        // The chat only records the intent it started, so the manager is built from that intent by
        // hand.
        FunctionMenuManagerGridActivity manager = Robolectric.buildActivity(FunctionMenuManagerGridActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) manager.findViewById(R.id.gv_function_menu);
        // The catalog loads from the server after setup, so the test polls until all 15 entries
        // are in.
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 15);
        // position turns a menu id into a grid index. The entry starts switched off.
        int notification = position(grid, 30001);
        assertFalse(((FunctionMenuItem) grid.getAdapter().getItem(notification)).isOpen());

        // switched on: the server keeps it for the group, and the panel shows it and opens its form
        grid.performItemClick(null, notification, 0);
        // find compares the stored groupId as a string, so the id is turned into text. The row
        // appearing means the server has saved the switch.
        Stubs.idleUntil(() -> SignTest.find("groupFunction", "groupId", String.valueOf(groupId)) != null);
        assertEquals(30001, SignTest.find("groupFunction", "groupId", String.valueOf(groupId)).get("functionId").getAsLong());
        // Pausing and resuming makes the chat read its menus again, and the new entry now sits
        // between the two fixed ones.
        chatScreen.pause().resume();
        assertEquals("[我的收藏, 通知, 更多]", names(panel(chat)).toString());
        click(panel(chat), "通知");
        Intent form = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendEventActivity.class.getName(), form.getComponent().getClassName());
        // The form opened for the menu carries the menu id as Type and the group id as groupId.
        assertEquals(30001, form.getIntExtra("Type", 0));
        assertEquals(groupId, form.getLongExtra("groupId", 0));
        SendEventActivity send = Robolectric.buildActivity(SendEventActivity.class, form).setup().get();
        assertNotNull(send.findViewById(R.id.et_notification_title));

        // another device of the group: the panel comes from the server's list
        chatScreen.pause();
        // Clearing the local menu map mimics a device with no local copy, so the new chat has to
        // fetch the group's menus from the server. That is why the next check polls.
        SugarRecord.deleteAll(OAFunctionMenuMap.class);
        ActivityController<MessageChatActivity> otherScreen = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        otherScreen.get().findViewById(R.id.btn_message_add).performClick();
        Stubs.idleUntil(() -> names(panel(otherScreen.get())).contains("通知"));
        // The second chat is paused and the first resumed before the next switch, so only one chat
        // is in the foreground.
        otherScreen.pause();
        chatScreen.resume();

        // switched off: gone from the server and the panel, and a new chat keeps it off
        grid.performItemClick(null, notification, 0);
        // The second tap on the same cell switches it off, which the missing server row confirms.
        Stubs.idleUntil(() -> SignTest.find("groupFunction", "groupId", String.valueOf(groupId)) == null);
        chatScreen.pause().resume();
        assertEquals("[我的收藏, 更多]", names(panel(chat)).toString());
        chatScreen.pause();
        // A chat built after the switch-off still shows only the two fixed entries, so the setting
        // also holds after a reload.
        MessageChatActivity again = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        SignTest.settle();
        again.findViewById(R.id.btn_message_add).performClick();
        assertEquals("[我的收藏, 更多]", names(panel(again)).toString());
        assertNull(SignTest.find("groupFunction", "groupId", String.valueOf(groupId)));

        // all fifteen on: with 我的收藏 and 更多 that is 17 menus, on three pages of eight
        for (int i = 0; i < 15; i++) {
            grid.performItemClick(null, i, 0);
        }
        Stubs.idleUntil(() -> FunctionMenuDao.listFunctionMens(groupId, (short) 1).size() == 15);
        MessageChatActivity full = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        // The panel holds 15 menus plus the two fixed ones, 17 in all. At eight per page that is
        // ceil(17 / 8) = 3 pages, filled 8, 8 and 1.
        assertEquals(3, ((ViewPager) full.findViewById(R.id.vp_function)).getAdapter().getCount());
    }

    @Test
    public void groupFunctionsOpenForTheGroupAndAnApplicationFindsTheApproverSetInTheManager() throws Exception {
        // The member account is created without logging in, and the owner is then logged in and
        // creates the group. joinWithTheStub adds the member to it on the server.
        long member = GroupsTest.user("15505000082");
        long owner = GroupsTest.signIn(GroupsTest.user("15505000081"));
        long groupId = GroupsTest.createGroup("功能审批群", 0, 0);
        GroupsTest.joinWithTheStub(member, groupId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        intent.putExtra("OriginType", (short) 1);
        intent.putExtra("Origin", groupId);
        ActivityController<MessageChatActivity> ownerScreen = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        ownerScreen.get().findViewById(R.id.btn_message_add).performClick();
        click(panel(ownerScreen.get()), "更多");
        FunctionMenuManagerGridActivity manager = Robolectric.buildActivity(FunctionMenuManagerGridActivity.class,
                shadowOf(ownerScreen.get()).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) manager.findViewById(R.id.gv_function_menu);
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 15);
        // Five catalog entries are switched on by id. The wait below looks for the last one
        // tapped, searching by functionId across all groups.
        for (long function : new long[] { 40001, 40002, 40003, 40004, 10003 }) {
            grid.performItemClick(null, position(grid, function), 0);
        }
        Stubs.idleUntil(() -> SignTest.find("groupFunction", "functionId", "10003") != null);

        // a long press on the application sets its approvers in the group: the owner
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position(grid, 10003), 0);
        // The approver screen comes from the intent the manager started.
        ActivityAssignerSet set = Robolectric.buildActivity(ActivityAssignerSet.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        GridView approvers = set.findViewById(R.id.approver_member_gv);
        Stubs.idleUntil(() -> approvers.getAdapter() != null && approvers.getAdapter().getCount() == 1); // add
        // Tapping the only cell opens the member picker for a result, and that intent is kept so
        // the result can be delivered later.
        GroupsTest.click(approvers, 0);
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        ActivityUsersInGroup users = Robolectric.buildActivity(ActivityUsersInGroup.class, pick).setup().get();
        ListView people = users.findViewById(R.id.all_contacts_lv);
        // The group has two people, the owner and the member. Their order is not fixed, so the
        // owner's row is found by id.
        Stubs.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
        int row = ((User) people.getAdapter().getItem(0)).getId() == owner ? 0 : 1;
        ((CheckBox) people.getAdapter().getView(row, null, people).findViewById(R.id.checkbox)).setChecked(true);
        shadowOf(users).clickMenuItem(android.view.Menu.NONE);
        // The picker and the approver screen are built separately, so the picker's result is
        // handed to the approver screen by hand.
        shadowOf(set).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        // The grid grows from one cell to two once the picked owner is added. Confirm then saves
        // the approvers.
        Stubs.idleUntil(() -> approvers.getAdapter().getCount() == 2);
        set.findViewById(R.id.confirm_btn).performClick();
        ownerScreen.pause();

        // the member, on a device of their own: the panel has the group's functions, each opened for the group
        GroupsTest.signIn(member);
        SugarRecord.deleteAll(OAFunctionMenuMap.class);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.btn_message_add).performClick();
        // The wait expects six entries: the five switched-on functions plus 我的收藏.
        Stubs.idleUntil(() -> names(panel(chat)).size() == 6); // no "more": only the owner manages
        assertTrue(names(panel(chat)).containsAll(java.util.Arrays.asList("签到", "投票", "任务", "创业财富", "产品研发")));
        // Each pair names a panel entry and the screen it must start, and every such intent must
        // carry the group id.
        String[][] opens = { { "签到", Sign.class.getName() }, { "投票", VoteListActivity.class.getName() },
                { "创业财富", MyWealthActivity.class.getName() } };
        for (String[] function : opens) {
            click(panel(chat), function[0]);
            Intent opened = shadowOf(chat).getNextStartedActivity();
            assertEquals(function[1], opened.getComponent().getClassName());
            assertEquals(groupId, opened.getLongExtra("groupId", 0));
        }
        click(panel(chat), "任务");
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The task entry is checked through the screen it opens, whose toolbar must show the
        // unfinished-task title.
        assertEquals(tasks.getString(R.string.unfinished_task), ((TextView) tasks.findViewById(R.id.toolbar_title)).getText().toString());

        // the member's application goes to the group with the approver the owner set
        click(panel(chat), "产品研发");
        SendEventActivity send = Robolectric.buildActivity(SendEventActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.et_product_name)).setText("打印机");
        ((EditText) send.findViewById(R.id.et_product_content)).setText("选型");
        ((Button) send.findViewById(R.id.btn_product_start_date)).setText("2027-05-01");
        ((Button) send.findViewById(R.id.btn_product_stop_date)).setText("2027-05-02");
        ((EditText) send.findViewById(R.id.et_product_department)).setText("行政部");
        // The form counts as sent once the screen finishes.
        send.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(send::isFinishing);
        // The newest event row must be this application: its type is the menu id as a string, it
        // is sent to this group, and its first approver is the owner chosen above.
        JsonObject stored = SignTest.last("event");
        assertEquals("10003", stored.get("type").getAsString());
        assertEquals(groupId, stored.getAsJsonObject("receiver").get("groupId").getAsLong());
        assertEquals(owner, stored.getAsJsonObject("event").getAsJsonArray("approvers").get(0).getAsLong());
    }

    @Test
    public void aLongPressSetsApproversInATeamButNotInANonstopGroup() throws Exception {
        GroupsTest.signIn(GroupsTest.user("15505000083"));
        long company = GroupsTest.createGroup("功能公司", 0, 0);
        // The team is created with the company's id, alongside the company and the 直达号 group, all
        // by the same owner.
        long team = GroupsTest.createGroup("功能团队", 1, company);
        long nonstop = GroupsTest.createGroup("功能直达号", 2, 0);

        GridView teamGrid = manager(team);
        // Long-pressing this entry in the team's manager opens ActivityAssignerSet, whose toolbar
        // must show the set title.
        teamGrid.getOnItemLongClickListener().onItemLongClick(teamGrid, null, position(teamGrid, 10002), 0);
        ActivityAssignerSet set = Robolectric.buildActivity(ActivityAssignerSet.class,
                shadowOf((android.app.Activity) teamGrid.getContext()).getNextStartedActivity()).setup().get();
        assertEquals(set.getString(R.string.set), ((TextView) set.findViewById(R.id.toolbar_title)).getText().toString());

        // a 直达号: a long press is not offered, so it opens nothing and acts as a tap
        assertNull(manager(nonstop).getOnItemLongClickListener());
    }

    /** The group's "more", opened from its chat, with the catalog loaded. */
    private static GridView manager(long groupId) {
        // Each call builds a new chat for the group, opens "more" and waits for the full catalog,
        // so it needs the owner logged in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        intent.putExtra("OriginType", (short) 1);
        intent.putExtra("Origin", groupId);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.btn_message_add).performClick();
        click(panel(chat), "更多");
        FunctionMenuManagerGridActivity manager = Robolectric.buildActivity(FunctionMenuManagerGridActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) manager.findViewById(R.id.gv_function_menu);
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 15);
        return grid;
    }

    /**
     * Only pages the ViewPager has already attached as children are returned.
     */
    static List<GridView> panel(MessageChatActivity chat) {
        ViewPager pager = (ViewPager) chat.findViewById(R.id.vp_function);
        ShadowLooper.idleMainLooper(); // the shown panel is laid out, which makes its pages
        List<GridView> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add((GridView) pager.getChildAt(i));
        }
        return pages;
    }

    /**
     * Names come in page order and then cell order, which is what the bracketed string comparisons
     * depend on.
     */
    static List<String> names(List<GridView> pages) {
        List<String> names = new ArrayList<>();
        for (GridView page : pages) {
            for (int i = 0; i < page.getAdapter().getCount(); i++) {
                names.add(((OAFunctionMenu) page.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /**
     * A new cell view is made with getView and its icon clicked. performClick returns true only
     * when a click listener is attached, so a cell with no action fails the assert. A missing name
     * throws AssertionError.
     */
    static void click(List<GridView> pages, String name) {
        for (GridView page : pages) {
            for (int i = 0; i < page.getAdapter().getCount(); i++) {
                if (name.equals(((OAFunctionMenu) page.getAdapter().getItem(i)).getName())) {
                    View cell = page.getAdapter().getView(i, null, page);
                    assertTrue(cell.findViewById(R.id.imv_message_more_icon).performClick());
                    return;
                }
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /**
     * The grid index of the first entry whose menu has this id. A missing id throws
     * AssertionError.
     */
    private static int position(GridView grid, long menuId) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((FunctionMenuItem) grid.getAdapter().getItem(i)).getMenu().getId() == menuId) {
                return i;
            }
        }
        throw new AssertionError("no menu " + menuId);
    }
}
