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
import android.widget.GridView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.OAFunctionMenu;
import com.gardetro.weoa.domain.OAFunctionMenuMap;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.ui.activity.msg.adapter.item.FunctionMenuItem;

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

/** The group owner switches a function menu on and off from "more"; the chat's function panel and the server follow. */
@RunWith(RobolectricTestRunner.class)
public class FunctionMenuManagerGridActivityTest {

    @Test
    public void switchMenusOnAndOff() throws Exception {
        SignTest.signIn("15505000071");
        long groupId = SignTest.createGroup("功能群");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        intent.putExtra("OriginType", (short) 1);
        intent.putExtra("Origin", groupId);
        ActivityController<MessageChatActivity> chatScreen = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        MessageChatActivity chat = chatScreen.get();
        SignTest.settle();
        chat.findViewById(R.id.btn_message_add).performClick();
        assertEquals("[我的收藏, 更多]", names(panel(chat)).toString());

        // "more" opens the manager, which lists the server's catalog, all off for a new group
        click(panel(chat), "更多");
        FunctionMenuManagerGridActivity manager = Robolectric.buildActivity(FunctionMenuManagerGridActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) manager.findViewById(R.id.gv_function_menu);
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 11);
        int notification = position(grid, 30001);
        assertFalse(((FunctionMenuItem) grid.getAdapter().getItem(notification)).isOpen());

        // switched on: the server keeps it for the group, and the panel shows it and opens its form
        grid.performItemClick(null, notification, 0);
        Stubs.idleUntil(() -> SignTest.find("groupFunction", "groupId", String.valueOf(groupId)) != null);
        assertEquals(30001, SignTest.find("groupFunction", "groupId", String.valueOf(groupId)).get("functionId").getAsLong());
        chatScreen.pause().resume();
        assertEquals("[我的收藏, 通知, 更多]", names(panel(chat)).toString());
        click(panel(chat), "通知");
        Intent form = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendEventActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(30001, form.getIntExtra("Type", 0));
        assertEquals(groupId, form.getLongExtra("groupId", 0));
        SendEventActivity send = Robolectric.buildActivity(SendEventActivity.class, form).setup().get();
        assertNotNull(send.findViewById(R.id.et_notification_title));

        // another device of the group: the panel comes from the server's list
        chatScreen.pause();
        SugarRecord.deleteAll(OAFunctionMenuMap.class);
        ActivityController<MessageChatActivity> otherScreen = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        otherScreen.get().findViewById(R.id.btn_message_add).performClick();
        Stubs.idleUntil(() -> names(panel(otherScreen.get())).contains("通知"));
        otherScreen.pause();
        chatScreen.resume();

        // switched off: gone from the server and the panel, and a new chat keeps it off
        grid.performItemClick(null, notification, 0);
        Stubs.idleUntil(() -> SignTest.find("groupFunction", "groupId", String.valueOf(groupId)) == null);
        chatScreen.pause().resume();
        assertEquals("[我的收藏, 更多]", names(panel(chat)).toString());
        chatScreen.pause();
        MessageChatActivity again = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        SignTest.settle();
        again.findViewById(R.id.btn_message_add).performClick();
        assertEquals("[我的收藏, 更多]", names(panel(again)).toString());
        assertNull(SignTest.find("groupFunction", "groupId", String.valueOf(groupId)));
    }

    static List<GridView> panel(MessageChatActivity chat) {
        ViewPager pager = (ViewPager) chat.findViewById(R.id.vp_function);
        ShadowLooper.idleMainLooper(); // the shown panel is laid out, which makes its pages
        List<GridView> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add((GridView) pager.getChildAt(i));
        }
        return pages;
    }

    static List<String> names(List<GridView> pages) {
        List<String> names = new ArrayList<>();
        for (GridView page : pages) {
            for (int i = 0; i < page.getAdapter().getCount(); i++) {
                names.add(((OAFunctionMenu) page.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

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

    private static int position(GridView grid, long menuId) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((FunctionMenuItem) grid.getAdapter().getItem(i)).getMenu().getId() == menuId) {
                return i;
            }
        }
        throw new AssertionError("no menu " + menuId);
    }
}
