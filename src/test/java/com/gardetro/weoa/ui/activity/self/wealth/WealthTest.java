/*
 * Covers the salary screens against the stub server: the hub popup, the wage list, paying
 * salaries, editing amounts and the rate, a member's salary application, and withdrawal. setUp
 * signs in as the owner and creates a fresh group, and every test relies on both ids. Data is
 * seeded through HttpDataOperation calls that have no listener. The tests then drive an activity
 * and read the stub's stored tables with the rows and find helpers of SignTest. total() reads the
 * account balance, which the payment and withdrawal checks use.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.find;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.rows;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.response.EventMessageDeserializer;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.ViewHolderFactory;
import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WealthTest {
    /**
     * me is the owner's id returned by signIn, and groupId the group the owner creates; both are
     * set anew before each test.
     */
    private long me;
    private long groupId;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        me = signIn("11100000001");
        // The nanoTime suffix gives each run a unique group name, so matching a row by company
        // name cannot pick up a group left by another test.
        groupId = createGroup("11工资公司" + System.nanoTime());
    }

    /** The owner's salary template row for himself, saved through the app's request. */
    private void template(double amount) {
        // Builds one template row of the given amount for the owner in this group; the pay screen
        // lists these rows.
        UserSalary salary = new UserSalary();
        salary.setUserId(me);
        salary.setGroupId(groupId);
        salary.setSalary(amount);
        new HttpDataOperation(RuntimeEnvironment.getApplication(), null, true)
                .saveUserSalaryTemplate(Collections.singletonList(salary));
    }

    /**
     * Scans the account table for this group and user and returns that row's total, or 0 when
     * there is none, so idleUntil(total() == 3000.0) keeps polling until the payment lands.
     */
    private double total() throws Exception {
        for (JsonElement e : rows("account")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("groupId").getAsLong() == groupId && a.get("userId").getAsLong() == me) {
                return a.get("total").getAsDouble();
            }
        }
        return 0;
    }

    @Test
    public void wageActivityShowsEachCompanysTotalAndIncome() throws Exception {
        Salary salary = new Salary();
        salary.setUserId(me);
        salary.setGroupId(groupId);
        // This is the group's only salary, so the row should show 1200.5 both as the wage and as
        // the total income.
        salary.setAmount(1200.5);
        new HttpDataOperation(RuntimeEnvironment.getApplication(), null, true)
                .saveSalarys(Collections.singletonList(salary));

        WageActivity wage = Robolectric.buildActivity(WageActivity.class).setup().get();
        ListView list = (ListView) wage.findViewById(R.id.salarys_info_list);
        Stubs.idleUntil(() -> list.getAdapter() != null);
        String name = find("group", "id", String.valueOf(groupId)).get("groupName").getAsString();
        View row = null;
        ListAdapter adapter = list.getAdapter();
        // Each row view is built with getView, without layout, and kept when its company name
        // matches; a later match would replace an earlier one.
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.withdar_compnayname)).getText().toString())) {
                row = v;
            }
        }
        assertNotNull(row);
        assertEquals("1200.5", ((TextView) row.findViewById(R.id.num_wage)).getText().toString());
        assertEquals("1200.5", ((TextView) row.findViewById(R.id.total_revenue)).getText().toString());
    }

    @Test
    public void hubPopupOpensTheFourScreensAndThePayScreenGetsTheGroup() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyWealthActivity.class).putExtra("groupId", groupId);
        MyWealthActivity hub = Robolectric.buildActivity(MyWealthActivity.class, open).setup().get();
        // The two arrays run in parallel: popup item i must start screens[i]; for example,
        // withdrawals_record is paired with PaymentOfWagesActivity.
        int[] items = {R.id.wage, R.id.withdrawals_record, R.id.withdrawals, R.id.apply_wage};
        Class<?>[] screens = {WageActivity.class, PaymentOfWagesActivity.class, WithdrawalsActivity.class,
                SaveUserSalaryTempletActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The popup is reopened on each pass because clicking an item dismisses it.
            hub.findViewById(R.id.salaries_pay).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(items[i]).performClick();
            assertTrue(!popup.isShowing());
            Intent started = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the pay screen is checked for the group id the hub was opened with.
            if (screens[i] == PaymentOfWagesActivity.class) {
                assertEquals(groupId, started.getLongExtra("groupId", 0));
            }
        }
        // These two screens are not reached from the popup; they are only built to check that they
        // set up without throwing.
        Robolectric.buildActivity(SetRateActivity.class).setup();
        Robolectric.buildActivity(WithdrawalsRecordActivity.class).setup();

        // A hub opened without a group hands none on: the pay screen closes.
        hub = Robolectric.buildActivity(MyWealthActivity.class).setup().get();
        // This hub has no groupId extra, so the pay screen it starts gets none and finishes at
        // once.
        hub.findViewById(R.id.salaries_pay).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.withdrawals_record).performClick();
        assertTrue(Robolectric.buildActivity(PaymentOfWagesActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get().isFinishing());
    }

    @Test
    public void ownerPaysTheGroupsSalariesAndWithdrawsOnTheMemberTab() throws Exception {
        User user = new User();
        user.setId(me);
        // The real name set here is what the pay list row shows.
        user.setRealName("十一老板");
        new HttpDataOperation(RuntimeEnvironment.getApplication(), null, true).updateUser(user);
        template(3000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaymentOfWagesActivity.class).putExtra("groupId", groupId);
        PaymentOfWagesActivity pay = Robolectric.buildActivity(PaymentOfWagesActivity.class, open).setup().get();
        ListView list = (ListView) pay.findViewById(R.id.pay_salary_info);
        Stubs.idleUntil(() -> list.getAdapter() != null);
        // No rate is saved for the new group, so the rate shows 0.0.
        assertEquals("0.0", ((TextView) pay.findViewById(R.id.rate_num)).getText().toString());
        // The single template row from template(3000) gives the single list row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("十一老板", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.company_name)).getText().toString());

        // The payment item asks for confirmation; confirming pays the template amounts into the
        // account, so the total reaches 3000.
        shadowOf(pay).clickMenuItem(R.id.payment);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.idleUntil(() -> total() == 3000.0);

        // The withdrawals item switches to a fragment; executePendingTransactions runs it so its
        // balance view exists before the poll reads it.
        shadowOf(pay).clickMenuItem(R.id.withdrawals_item);
        pay.getSupportFragmentManager().executePendingTransactions();
        Stubs.idleUntil(() -> "3000.0".equals(((TextView) pay.findViewById(R.id.accaunt_wage_num)).getText().toString()));
    }

    @Test
    public void editedAmountsAreSavedWholeForAllRowsThenTheRate() throws Exception {
        List<UserSalary> salaries = new ArrayList<UserSalary>();
        // Twenty rows with user ids 1100000 to 1100019 and salaries 100 to 119, more rows than the
        // list shows on screen.
        for (int i = 0; i < 20; i++) {
            UserSalary salary = new UserSalary();
            salary.setUserId(1100000 + i);
            salary.setGroupId(groupId);
            salary.setSalary(100 + i);
            salaries.add(salary);
        }
        Rate rate = new Rate();
        rate.setGroupId(groupId);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaymentOfWagesChangedActicity.class)
                .putExtra("rate", rate).putExtra("userSalarys", (Serializable) salaries);
        PaymentOfWagesChangedActicity edit = Robolectric.buildActivity(PaymentOfWagesChangedActicity.class, open).setup().get();
        ListView list = (ListView) edit.findViewById(R.id.pay_salary_info_edit);
        // Fewer than 20 child views means some rows have no view, so saving all 20 shows the save
        // works from the data, not only from the visible edits.
        assertTrue(list.getChildCount() < 20);
        ((EditText) list.getChildAt(0).findViewById(R.id.salary_num_edit)).setText("2500.75");
        ((EditText) edit.findViewById(R.id.rate_num_edit)).setText("0.05");

        // Menu item 0 saves, and the screen finishes once saving is done.
        shadowOf(edit).clickMenuItem(0);
        Stubs.idleUntil(edit::isFinishing);
        int saved = 0;
        for (JsonElement e : rows("userSalary")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("groupId").getAsLong() == groupId) {
                // i recovers the row index from the user id: row 0 must hold the edited 2500.75,
                // every other row its original value, for example user 1100007 keeps 107.
                long i = row.get("userId").getAsLong() - 1100000;
                assertEquals(i == 0 ? 2500.75 : 100 + i, row.get("salary").getAsDouble(), 0);
                saved++;
            }
        }
        assertEquals(20, saved);
        JsonObject last = null;
        // The last matching rate row is kept, so the newest save is the one checked.
        for (JsonElement e : rows("rate")) {
            if (e.getAsJsonObject().get("groupId").getAsLong() == groupId) {
                last = e.getAsJsonObject();
            }
        }
        assertEquals(0.05, last.get("rate").getAsDouble(), 0);
    }

    @Test
    public void aMembersSalaryApplicationReachesTheOwnerWhoseAgreeSavesTheTemplate() throws Exception {
        long owner = me;
        // owner keeps the first id; this signIn makes the member the current user, so the
        // application screen acts as the member.
        long member = signIn("11100000002");
        User user = new User();
        user.setId(member);
        user.setRealName("十一员工");
        new HttpDataOperation(RuntimeEnvironment.getApplication(), null, true).updateUser(user);

        SaveUserSalaryTempletActivity apply = Robolectric.buildActivity(SaveUserSalaryTempletActivity.class).setup().get();
        Stubs.idleUntil(() -> "十一员工".equals(((TextView) apply.findViewById(R.id.set_realname)).getText().toString()));
        ((EditText) apply.findViewById(R.id.mounth_salary)).setText("4500");
        apply.findViewById(R.id.select_company).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(ActivityContacts.class.getName(), pick.getComponent().getClassName());
        // The company picker is opened in select mode 11, the same mode the withdraw screen uses.
        assertEquals(11, pick.getIntExtra("selectMode", 0));
        ArrayList<Group> groups = new ArrayList<Group>();
        groups.add(ContactDao.findGroupById(groupId));
        // receiveResult delivers the chosen group as if the contacts screen had returned it.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("groups", groups));
        // Menu item 1 submits, after a confirmation dialog.
        shadowOf(apply).clickMenuItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.idleUntil(apply::isFinishing);

        JsonObject sent = null;
        // The member's last sent event is kept; its receiver must be the owner.
        for (JsonElement e : rows("event")) {
            if (e.getAsJsonObject().get("sender").getAsLong() == member) {
                sent = e.getAsJsonObject();
            }
        }
        assertEquals(owner, sent.getAsJsonObject("receiver").get("userId").getAsLong());
        // The stored event is turned into an EventMessage with the app's own deserializer, so the
        // card gets the same object a chat would.
        EventMessage message = new GsonBuilder().registerTypeAdapter(EventMessage.class, new EventMessageDeserializer())
                .create().fromJson(sent, EventMessage.class);

        // Signing in as the owner again, since agreeing is the owner's action.
        signIn("11100000001");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory builds the card for the message type; initEventDate binds the message, which
        // makes the apply controls with the agree button visible.
        View card = ViewHolderFactory.getInstance(chat).getMessageDetailViewByType(message.getType());
        ((IMessageDetailListViewHolder) card.getTag()).initEventDate(message);
        View agree = card.findViewById(R.id.btn_message_apply_agree);
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_message_apply_control).getVisibility());
        agree.performClick();
        String id = sent.get("id").getAsString();
        // Agreeing writes a messageRecord for the event's id; once it exists, the member's
        // template must hold the group and 4500.
        Stubs.idleUntil(() -> find("messageRecord", "messageId", id) != null);
        JsonObject template = null;
        for (JsonElement e : rows("userSalary")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == member) {
                template = e.getAsJsonObject();
            }
        }
        assertEquals(groupId, template.get("groupId").getAsLong());
        assertEquals(4500, template.get("salary").getAsDouble(), 0);
    }

    @Test
    public void withdrawShowsTheBalanceOfThePickedCompanyAndChecksBeforeTheDialog() throws Exception {
        Salary salary = new Salary();
        salary.setUserId(me);
        salary.setGroupId(groupId);
        // 800 is credited to the owner in this group, and the real name is set so the screen shows
        // it.
        salary.setAmount(800);
        User user = new User();
        user.setId(me);
        user.setRealName("十一老板");
        HttpDataOperation sync = new HttpDataOperation(RuntimeEnvironment.getApplication(), null, true);
        sync.saveSalarys(Collections.singletonList(salary));
        sync.updateUser(user);

        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        Stubs.idleUntil(() -> "十一老板".equals(((TextView) withdraw.findViewById(R.id.set_name)).getText().toString()));
        // Submitting before a company is picked gives a toast and no dialog.
        shadowOf(withdraw).clickMenuItem(1);
        assertEquals("尚未选择公司", ShadowToast.getTextOfLatestToast());

        withdraw.findViewById(R.id.select_withdrals_company).performClick();
        Intent pick = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(11, pick.getIntExtra("selectMode", 0));
        ArrayList<Group> groups = new ArrayList<Group>();
        Group group = ContactDao.findGroupById(groupId);
        groups.add(group);
        shadowOf(withdraw).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("groups", groups));
        // Picking the company loads its balance, here the 800 credited above.
        Stubs.idleUntil(() -> "800.0".equals(((TextView) withdraw.findViewById(R.id.accaunt_wage_num)).getText().toString()));
        assertEquals(group.getName(), ((TextView) withdraw.findViewById(R.id.company_name_text)).getText().toString());

        shadowOf(withdraw).clickMenuItem(1);
        // With a company but no amount, submitting gives a second toast instead of the dialog.
        assertEquals("请输入工资", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.wage_salary)).setText("300");
        shadowOf(withdraw).clickMenuItem(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog names the picked group in its message.
        assertEquals("向" + group.getName() + "申请提现", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        // After the 300 withdrawal is confirmed, the account total is still expected to be 800.
        assertEquals(800.0, total(), 0);
    }
}
