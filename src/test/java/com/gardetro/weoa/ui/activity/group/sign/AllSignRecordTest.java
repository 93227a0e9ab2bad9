/*
 * Checks the group records screen AllSignRecord. Opened through its start method, it lists only
 * members with exceptions for the current month. The all toggle lists every member, a month picked
 * from the menu changes both the date label and the month passed on, and the exceptions toggle
 * keeps the picked month. Setup uses SignTest helpers and join, and records signs under two rule
 * sets so that only the member's sign is an exception. assertMemberRecord taps a row and checks
 * the Intent to MySignRecord it starts.
 */
package com.gardetro.weoa.ui.activity.group.sign;

import static com.gardetro.weoa.ui.activity.group.sign.MySignRecordTest.pickPreviousMonth;
import static com.gardetro.weoa.ui.activity.group.sign.MySignRecordTest.text;
import static com.gardetro.weoa.ui.activity.group.sign.MySignRecordTest.waitForList;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.otherHours;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.saveRules;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group's records (AllSignRecord): members with exceptions by month, all members by day, a member's own records. */
@RunWith(RobolectricTestRunner.class)
public class AllSignRecordTest {

    @Test
    public void byMonthByDayAndAnotherMonth() throws Exception {
        // Both users are signed in, the owner last, just before the group is created.
        long member = signIn("1090000004");
        long owner = signIn("1090000003");
        long groupId = createGroup("九号汇总组");
        join(member, groupId);
        // Rules covering the whole day make the owner's sign a normal one.
        saveRules(groupId, "00:00-23:59", SignTest.LAT, SignTest.LNG, 100);
        signRecord(owner, groupId, 1);
        // Changing the rules between the two signs leaves the owner's record normal and makes the
        // member's an exception.
        saveRules(groupId, otherHours(), SignTest.LAT, SignTest.LNG, 100);
        signRecord(member, groupId, 1); // outside the office times
        // The yyyy-MM form is what the screen's date label and the curDate extra are compared
        // against.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());

        // A bare Activity acts as caller, so its shadow captures the Intent that start sends.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AllSignRecord.start(caller, groupId); // Sign's menu
        AllSignRecord screen = Robolectric.buildActivity(AllSignRecord.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        waitForList(screen);
        assertEquals(month, text(screen, R.id.date));
        ListView users = screen.findViewById(R.id.all_contacts_lv);
        // Only the member has an exception, so exactly one row is shown.
        assertEquals(1, users.getAdapter().getCount());
        assertMemberRecord(screen, users, 0, member, groupId, month);

        screen.findViewById(R.id.all).performClick();
        waitForList(screen);
        ListView all = screen.findViewById(R.id.all_contacts_lv);
        assertEquals(2, all.getAdapter().getCount());
        // The test does not fix row order, so the owner's row is found by id: row 0 if it is the
        // owner, otherwise row 1.
        int ownerRow = ((User) all.getAdapter().getItem(0)).getId() == owner ? 0 : 1;
        assertMemberRecord(screen, all, ownerRow, owner, groupId, month);

        // The owner's row index found above is reused after the month changes.
        String previous = pickPreviousMonth(screen);
        assertEquals(previous, text(screen, R.id.date));
        assertMemberRecord(screen, all, ownerRow, owner, groupId, previous);
        // back to the exceptions: that month, which has none
        screen.findViewById(R.id.only_exception).performClick();
        waitForList(screen);
        assertEquals(previous, text(screen, R.id.date));
        // The previous month has no signs at all, so the exceptions list is empty.
        assertEquals(0, ((ListView) screen.findViewById(R.id.all_contacts_lv)).getAdapter().getCount());
    }

    private static void assertMemberRecord(Activity screen, ListView list, int row, long userId, long groupId, String month) {
        // The position doubles as the row id, and the row view is built fresh from the adapter.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MySignRecord.class.getName(), intent.getComponent().getClassName());
        // Missing extras read as 0, which cannot equal a real user or group id from the setup.
        assertEquals(userId, intent.getLongExtra("userId", 0));
        assertEquals(groupId, intent.getLongExtra("groupId", 0));
        assertEquals(month, intent.getStringExtra("curDate"));
    }

    /** Adds the user to the group through the app's request, as the group manager does. */
    private static void join(long userId, long groupId) {
        UserGroup userGroup = new UserGroup();
        userGroup.setGroupId(groupId);
        userGroup.setUserId(userId);
        // The request is flagged with setIsConfirmed(1) before it is sent.
        userGroup.setIsConfirmed(1);
        // A one-element array lets the anonymous listener store a value that this method reads
        // afterwards.
        final boolean[] saved = new boolean[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveUserGroupCallBack(SaveUserGroupRequest request, SaveUserGroupResponse response) {
                saved[0] = response != null && response.isSuccess();
            }
        }, true).saveUserGroup(userGroup);
        // The check runs right after saveUserGroup returns, so the callback must already have
        // fired during that call. Otherwise saved[0] stays false.
        assertTrue(saved[0]);
    }
}
