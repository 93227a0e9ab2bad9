/*
 * Checks MainActivity's startup for a signed-in user with 100 unread messages and a newer
 * published APK. The tab badge caps at "99+", and the two services start in a fixed order. An
 * update dialog names the new version. Each tab click sets the toolbar title and the pager page.
 * Clearing the unread messages hides the badge after a pause and resume, and back pressed twice
 * finishes the activity. unread builds the stored messages.
 */
package com.gardetro.weoa.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gardetro.msg.xmpp.service.NotificationService;
import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.TextEvent;
import com.gardetro.weoa.ui.service.LocationReportService;
import com.gardetro.weoa.ui.activity.self.settings.SettingActivityTest;
import com.gardetro.weoa.utils.SystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsBadgeStartupAndBackTwice() throws Exception {
        // Stubs.register returns the new user's id, which is then stored as the signed-in user.
        long me = Stubs.register("40400000006", "pw4006");
        SystemSettings.newInstance().save("40400000006", "pw4006");
        SystemSettings.newInstance().setUserId(me);
        // Publishing an APK with a higher version name is what makes the update dialog appear at
        // startup with that version in its message.
        SettingActivityTest.publishApk("weoa_9.0.4006.apk");
        // Saves 100 unread messages with ids 40060000 to 40060099; any count above 99 is expected
        // to show as "99+".
        for (int i = 0; i < 100; i++) {
            EventMessageDao.saveMessage(unread(String.valueOf(40060000 + i), me), me);
        }

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the tab bar's badge (conversation rows have their own, under the same id)
        View tabBar = (View) main.findViewById(R.id.tab_message).getParent().getParent();
        TextView badge = (TextView) tabBar.findViewById(R.id.tv_new_message_icon);
        assertEquals("99+", badge.getText().toString());
        // getNextStartedService removes each start as it is read, so this checks the order:
        // NotificationService first, then LocationReportService.
        assertEquals(NotificationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(LocationReportService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        Stubs.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("9.0.4006"));
        // The negative button turns the update down so the test can go on with the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SettingActivityTest.publishApk("weoa_1.0.apk"); // the current version again: others' main screens offer none

        TextView title = (TextView) main.findViewById(R.id.toolbar_title);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        assertEquals("消息", title.getText().toString());
        // The three arrays line up by index: click tabs[i], then expect titles[i] as the title and
        // pages[i] as the pager page; the message tab comes last to return to page 0.
        int[] tabs = {R.id.tab_group, R.id.tab_circle, R.id.tab_self, R.id.tab_message};
        String[] titles = {"组织", "发现", "我", "消息"};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(titles[i], title.getText().toString());
            assertEquals(pages[i], pager.getCurrentItem());
        }

        // Both senders' unread messages must be cleared, the test user's and the customer service
        // welcome, for the badge to disappear.
        EventMessageDao.cleanUnReadMessage((short) 2, 40004006L, 0L, me);
        EventMessageDao.cleanUnReadMessage((short) 2, EventMessage.CUSTOMER_SERVICE_ID, 0L, me); // the welcome message
        // Pausing and resuming lets the activity recount the unread messages and hide the badge.
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());

        // The first back press only shows a toast and leaves the activity running; the second back
        // press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** An unread text from user 40004006 to me, as the XMPP receiver stores one. */
    private static EventMessage unread(String id, long me) {
        EventMessage message = new EventMessage();
        message.setId(id);
        message.setSender(40004006L);
        Receiver receiver = new Receiver();
        receiver.setUserId(me);
        message.setReceiver(receiver);
        TextEvent text = new TextEvent();
        text.setText("hi");
        message.setEvent(text);
        // STATUS_UNREAD is what lets each of the 100 saved messages count toward the badge.
        message.setStatus(EventMessage.STATUS_UNREAD);
        return message;
    }
}
