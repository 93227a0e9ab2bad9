/*
 * Drives ApplyActivity, the list of application kinds, in two ways. The first test clicks each row
 * in turn, feeds a picked group back as the picker's result, and checks the next intent: the row's
 * function type, OriginType 1 and the group id. It then checks that SendEventActivity titles
 * itself with that row's text. The second test reaches the list from HomeFragment's second page,
 * picks the group through the real ActivityContacts, and fills and sends the first form. It then
 * checks that the stored event goes to the approver registered with saveAssigners.
 */
package com.gardetro.weoa.ui.activity.group.apply;

import static com.gardetro.weoa.ui.activity.group.GroupsTest.click;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.joinWithTheStub;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.signIn;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.ui.activity.HomeFragment;
import com.gardetro.weoa.ui.activity.HomeFragmentGroup;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;
import com.gardetro.weoa.ui.activity.msg.fragment.SendEventTest;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The list of applications from the organisation tab's apply button: a group is picked, then its form opens for that group. */
@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    @Test
    public void eachTypeOpensItsFormForThePickedGroup() throws Exception {
        signIn(user("1060000071"));
        long groupId = createGroup("六号选群", 0, 0);
        // The picked group comes from ContactDao, so createGroup must leave the group cached
        // locally.
        ArrayList<Group> picked = new ArrayList<Group>();
        picked.add(ContactDao.findGroupById(groupId));
        // Function codes in row order; for example, clicking row 2 must yield 10003. The count
        // assertion ties the row total to this array.
        int[] types = { 10001, 10002, 10003, 10005, 10006 };
        for (int i = 0; i < types.length; i++) {
            // A fresh ApplyActivity is built on each pass because handling a result ends it, as
            // the second test asserts.
            ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
            ListView list = (ListView) apply.findViewById(R.id.apply_lv);
            assertEquals(types.length, list.getAdapter().getCount());
            list.performItemClick(null, i, i);
            ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
            // Result code 1 with a "groups" extra holding the picked list is the result that
            // ApplyActivity acts on here.
            shadowOf(apply).receiveResult(pick.intent, 1, new Intent().putExtra("groups", picked));
            Intent next = shadowOf(apply).getNextStartedActivity();
            assertEquals(types[i], next.getIntExtra("Type", 0));
            assertEquals(1, next.getShortExtra("OriginType", (short) 0));
            assertEquals(groupId, next.getLongExtra("Origin", 0));
            SendEventActivity form = Robolectric.buildActivity(SendEventActivity.class, next).setup().get();
            // The adapter items are the row titles, so each row's item must equal the form's
            // toolbar title.
            assertEquals(list.getAdapter().getItem(i), ((TextView) form.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }

    @Test
    public void leaveFromTheOrganisationTabReachesThePickedGroupsApprover() throws Exception {
        // The approver account is created but not signed in; the applicant signs in and creates
        // the group, and the approver is then joined to it.
        long approver = user("1060000062");
        signIn(user("1060000061"));
        long groupId = createGroup("六号申请群", 0, 0);
        joinWithTheStub(approver, groupId);
        // The assigner names the approver for function 10001, the first row's type, in this group.
        Assigner a = new Assigner();
        a.setFunctionId(10001);
        a.setGroupId(groupId);
        a.setUserId(approver);
        a.setType("0");
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveAssigners(Collections.singletonList(a));
        // Waits until the stub holds an assigner record for the group, so the form can find the
        // approver.
        Stubs.idleUntil(() -> SignTest.find("assigner", "groupId", String.valueOf(groupId)) != null);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ((ViewPager) home.getView().findViewById(R.id.vPager)).setCurrentItem(1);
        // The pager creates its pages on the main looper, so it must idle before HomeFragmentGroup
        // can be found among the child fragments.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment page = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragmentGroup).findFirst().get();
        page.getView().findViewById(R.id.apply).performClick();
        // The apply button records the activity start on the host, and that recorded intent builds
        // ApplyActivity.
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((ListView) apply.findViewById(R.id.apply_lv)).performItemClick(null, 0, 0);

        // the group picker, as WithdrawalsActivity picks a company
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        // Clicking the first row opens ActivityContacts for a result instead of going straight to
        // the form.
        assertEquals(ActivityContacts.class.getName(), pick.intent.getComponent().getClassName());
        ActivityContacts contacts = Robolectric.buildActivity(ActivityContacts.class, pick.intent).setup().get();
        ListView groups = contacts.findViewById(R.id.groups_lv);
        // The applicant belongs to exactly one group here, so the picker shows one row.
        Stubs.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        click(groups, 0);
        // The picker's own result code and intent are forwarded, so ApplyActivity receives what
        // ActivityContacts actually returns.
        shadowOf(apply).receiveResult(pick.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue(apply.isFinishing());

        SendEventActivity send = Robolectric.buildActivity(SendEventActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        send.findViewById(R.id.layout_vacate_type).performClick();
        // The first leave type is chosen through SendEventTest's dialog helper.
        SendEventTest.chooseFirst(send);
        ((EditText) send.findViewById(R.id.et_vacate_content)).setText("看病");
        // Start and end fall on the same day, nine hours apart.
        Calendar from = Calendar.getInstance();
        from.set(2027, 1, 8, 9, 0);
        Calendar to = (Calendar) from.clone();
        to.set(2027, 1, 8, 18, 0);
        send.findViewById(R.id.btn_vacate_start_date).performClick();
        SendEventTest.pick(send, from);
        send.findViewById(R.id.btn_vacate_stop_date).performClick();
        SendEventTest.pick(send, to);
        ((EditText) send.findViewById(R.id.et_vacate_phone)).setText("13800000000");
        send.findViewById(R.id.btn_send_event).performClick();
        // The form finishes only after the send completes, so finishing signals that the event was
        // stored.
        Stubs.idleUntil(send::isFinishing);
        // The stub's most recent event must carry the first row's type, the picked group as
        // receiver, and the assigned approver as its first approver.
        JsonObject stored = SignTest.last("event");
        assertEquals("10001", stored.get("type").getAsString());
        assertEquals(groupId, stored.getAsJsonObject("receiver").get("groupId").getAsLong());
        assertEquals(approver, stored.getAsJsonObject("event").getAsJsonArray("approvers").get(0).getAsLong());
    }
}
