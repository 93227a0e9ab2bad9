/*
 * Drives the group vote screens under Robolectric against the stub server and checks what reaches
 * the server by reading its tables back as JSON. setUp finds or registers two accounts, signs in
 * the owner and creates a group through the app's own creation screen, so every test starts with
 * an owned group in `groupId`. Tests switch the acting user with `signIn` and open each screen
 * from the intent the previous one started, or from `panelIntent`. The public static helpers
 * (`user`, `signIn`, `createGroup`, `last`, `find`, `layout`, `text`) carry no state of their own.
 */
package com.gardetro.weoa.ui.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.ui.activity.group.ActivityCreateOrganization;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** A group's votes as its function panel opens them: release, list, ballot, voters, delete. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    /**
     * Account ids looked up by phone number; the owner creates the group and the member only
     * votes.
     */
    private long owner;
    private long member;
    private long groupId;

    /**
     * Runs before each test, so `groupId` is a new group every time, while the two accounts are
     * reused once they exist.
     */
    @Before
    public void setUp() throws Exception {
        owner = user("1010000001");
        member = user("1010000002");
        // Signing in before `createGroup` makes the owner the group's owner, which the delete step
        // of the third test relies on.
        signIn(owner);
        groupId = createGroup("十号投票群");
    }

    @Test
    public void releaseFromTheListWithThreeOptionsOneDeleted() throws Exception {
        // Waiting for the empty layout means the list's first load has finished before the menu is
        // used.
        VoteListActivity list = Robolectric.buildActivity(VoteListActivity.class, panelIntent()).setup().get();
        Stubs.idleUntil(() -> list.findViewById(R.id.layout_vote_list_empty).getVisibility() == View.VISIBLE);

        // Menu item 1 starts the release screen for a result; `next` is kept so the result can be
        // handed back to the list later.
        shadowOf(list).clickMenuItem(1);
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        VoteReleaseActivity release = Robolectric.buildActivity(VoteReleaseActivity.class, next).setup().get();
        ((EditText) release.findViewById(R.id.et_vote_theme)).setText("周五聚餐去哪");
        ListView options = release.findViewById(R.id.lsv_vote_option);
        // The screen starts with two option rows and the footer at position 2; clicking it adds a
        // row and moves the footer to 3, and the second click makes four options.
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 0); // the footer adds a row
        options.performItemClick(options.getAdapter().getView(3, null, options), 3, 0);
        // ListView creates child rows only during layout, so `getChildAt` would return null
        // without this pass.
        layout(release);
        // The footer counts in the adapter, so it is subtracted: 5 adapter items minus 1 footer
        // leaves 4 options.
        assertEquals(4, options.getAdapter().getCount() - options.getFooterViewsCount());
        String[] texts = {"火锅", "烧烤", "日料", "删掉我"};
        for (int i = 0; i < 4; i++) {
            ((EditText) options.getChildAt(i).findViewById(R.id.et_vote_option)).setText(texts[i]);
        }
        // The selection-type row opens a dialog fragment tagged with the empty string; idling the
        // looper lets the fragment attach before its list is looked up.
        release.findViewById(R.id.layout_selection_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) release.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.lsv_message_menu))
                .performItemClick(null, 3, 3); // at most 4
        View last = options.getChildAt(3);
        last.findViewById(R.id.imv_vote_delete).performClick(); // opens the swipe menu
        last.findViewById(1).performClick();                    // its delete item
        // A fresh layout is needed before counting, because the deletion only changes the adapter.
        layout(release);
        assertEquals(3, options.getAdapter().getCount() - options.getFooterViewsCount());
        // at most 4 of 3 options: back to a single choice
        assertEquals(release.getString(R.string.vote_single_selection), text(release.getWindow().getDecorView(), R.id.tv_selection_type));

        release.findViewById(R.id.layout_selection_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) release.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.lsv_message_menu))
                .performItemClick(null, 1, 1); // at most 2
        // The label is the multi-selection string formatted with the limit chosen above, here 2.
        assertEquals(release.getString(R.string.vote_multi_selection_max_d, 2), text(release.getWindow().getDecorView(), R.id.tv_selection_type));
        release.findViewById(R.id.btn_release_vote).performClick();
        // The release screen finishes only after the server accepts the vote, so the vote row
        // exists from here on.
        Stubs.idleUntil(release::isFinishing);
        JsonObject vote = last("vote");
        assertEquals("周五聚餐去哪", vote.get("content").getAsString());
        // Options are joined with `;` after each one, including the last, and the deleted fourth
        // option is absent.
        assertEquals("火锅;烧烤;日料;", vote.get("optionContent").getAsString());
        assertEquals(groupId, vote.get("groupId").getAsLong());
        assertEquals(2, vote.get("maxSelectCount").getAsInt());
        // the group gets its event: a SkipEvent opening the vote
        Stubs.idleUntil(() -> last("event").toString().contains("\"longValue\":" + vote.get("id").getAsLong()));
        // The matching event is addressed to the group and names the detail screen as the one it
        // opens.
        JsonObject event = last("event");
        assertEquals(groupId, event.getAsJsonObject("receiver").get("groupId").getAsLong());
        assertEquals(VoteDetailActivity.class.getName(), event.getAsJsonObject("event").get("activityName").getAsString());

        // Hands the release screen's result to the list as if it had returned, which makes the
        // list show the new vote.
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, shadowOf(release).getResultIntent());
        ListView votes = list.findViewById(R.id.lsv_vote_detail);
        // Both the list becoming visible and holding exactly one vote are required, since the
        // group is new in this test.
        Stubs.idleUntil(() -> votes.getVisibility() == View.VISIBLE && votes.getAdapter().getCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.layout_vote_list_empty).getVisibility());
    }

    @Test
    public void releaseRefusesAnEmptyThemeAndFewerThanTwoOptions() {
        VoteReleaseActivity release = Robolectric.buildActivity(VoteReleaseActivity.class, panelIntent()).setup().get();
        // The first click comes with an empty theme, so the theme check is the one that fires.
        release.findViewById(R.id.btn_release_vote).performClick();
        assertEquals(release.getString(R.string.vote_please_input_theme), ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_vote_theme)).setText("只有一个选项");
        // Layout is needed to reach the option rows; only the first gets text, leaving one filled
        // option.
        layout(release);
        ListView options = release.findViewById(R.id.lsv_vote_option);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_vote_option)).setText("唯一");
        release.findViewById(R.id.btn_release_vote).performClick();
        assertEquals(release.getString(R.string.vote_option_count_less_than_2), ShadowToast.getTextOfLatestToast());
        // After both refusals the screen stays open, so nothing was released.
        assertFalse(release.isFinishing());
    }

    @Test
    public void memberVotesWithinTheRuleThenSeesVotersAndOwnerDeletes() throws Exception {
        // Released as the owner, who is still signed in from setUp, with two options and the
        // default single choice.
        long voteId = release("午饭吃什么", "面条", "米饭");

        signIn(member);
        // The controller is kept so the same list can be paused and resumed after the deletion.
        ActivityController<VoteListActivity> listController = Robolectric.buildActivity(VoteListActivity.class, panelIntent()).setup();
        VoteListActivity list = listController.get();
        ListView votes = list.findViewById(R.id.lsv_vote_detail);
        // Waits for the member's list to load the owner's vote before clicking its first row.
        Stubs.idleUntil(() -> votes.getAdapter().getCount() > 0);
        votes.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VoteDetailActivity.class.getName(), open.getComponent().getClassName());

        VoteDetailActivity detail = Robolectric.buildActivity(VoteDetailActivity.class, open).setup().get();
        ListView options = detail.findViewById(R.id.lsv_vote_preview);
        // A non-null adapter on the preview list marks the detail as loaded.
        Stubs.idleUntil(() -> options.getAdapter() != null);
        // Voting with nothing picked is refused with a toast before any request is made.
        detail.findViewById(R.id.btn_vote).performClick();
        assertEquals(detail.getString(R.string.vote_option_least_one), ShadowToast.getTextOfLatestToast());
        options.performItemClick(null, 0, 0);
        options.performItemClick(null, 1, 0); // single choice: the second pick replaces the first
        detail.findViewById(R.id.btn_vote).performClick();
        // The vote button hides once the vote is recorded, which is the cue that the record row
        // exists.
        Stubs.idleUntil(() -> detail.findViewById(R.id.btn_vote).getVisibility() == View.GONE);
        JsonObject record = last("voteRecord");
        assertEquals("米饭", record.get("optionContent").getAsString());
        assertEquals(member, record.get("userId").getAsLong());
        assertEquals(voteId, record.get("voteId").getAsLong());
        // After layout the second row shows one selection, the member's.
        layout(detail);
        assertEquals("1", text(options.getChildAt(1), R.id.tv_option_selection_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_vote_users).getVisibility());

        options.performItemClick(null, 1, 0); // results mode: who chose it
        Intent voters = shadowOf(detail).getNextStartedActivity();
        VoteOptionRecordActivity records = Robolectric.buildActivity(VoteOptionRecordActivity.class, voters).setup().get();
        ListView rows = records.findViewById(R.id.lsv_option_users);
        Stubs.idleUntil(() -> rows.getAdapter() != null);
        // The voter screen's total is the count string formatted with 1, the single vote cast
        // above.
        assertEquals(records.getString(R.string.vote_total_d_select_this_option, 1), text(records.getWindow().getDecorView(), R.id.tv_option_total));
        // Clicking a voter row opens that person's information screen.
        rows.performItemClick(null, 0, 0);
        assertEquals(PersonInformationActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        // The owner reopens the same detail intent, which gives the owner's view with a delete
        // entry in the menu.
        signIn(owner);
        VoteDetailActivity own = Robolectric.buildActivity(VoteDetailActivity.class, open).setup().get();
        Stubs.idleUntil(() -> ((ListView) own.findViewById(R.id.lsv_vote_preview)).getAdapter() != null);
        shadowOf(own).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = own.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.lsv_message_menu);
        // Position 0 of the confirmation menu performs the deletion; the detail finishes once the
        // server has removed the vote.
        menu.performItemClick(null, 0, 0);
        Stubs.idleUntil(own::isFinishing);
        // The trailing comma stops a longer id from matching: for id 12, the text `"id":123,` does
        // not contain `"id":12,`.
        assertTrue(StubServer.rows("vote").indexOf("\"id\":" + voteId + ",") < 0);
        listController.pause().resume(); // back on the list: the deleted vote is gone
        Stubs.idleUntil(() -> list.findViewById(R.id.layout_vote_list_empty).getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    private Intent panelIntent() {
        // what a group's function panel sends (MessageDetailListActivity, MessageChatGroupFragment)
        Intent intent = new Intent();
        // The group id is sent both as the group and as the origin, with the type values fixed as
        // the panel sends them.
        intent.putExtra("groupId", groupId);
        intent.putExtra("Type", 7);
        intent.putExtra("Origin", groupId);
        intent.putExtra("OriginType", 1);
        return intent;
    }

    /** Releases a single-choice vote through the screen; returns its id. */
    private long release(String theme, String... texts) throws Exception {
        // The screen opens with two option rows, so `texts` must not hold more than two entries or
        // `getChildAt` returns null.
        VoteReleaseActivity release = Robolectric.buildActivity(VoteReleaseActivity.class, panelIntent()).setup().get();
        ((EditText) release.findViewById(R.id.et_vote_theme)).setText(theme);
        layout(release);
        ListView options = release.findViewById(R.id.lsv_vote_option);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) options.getChildAt(i).findViewById(R.id.et_vote_option)).setText(texts[i]);
        }
        // The selection type is left untouched, so the vote is single choice.
        release.findViewById(R.id.btn_release_vote).performClick();
        Stubs.idleUntil(release::isFinishing);
        // The newest row of the vote table is taken as the vote just released.
        return last("vote").get("id").getAsLong();
    }

    /**
     * Finds the account by user name and registers it with a fixed password only if absent, so
     * repeated calls with the same phone return the same id.
     */
    public static long user(String phone) throws Exception {
        JsonObject user = find("user", "userName", phone);
        if (user == null) {
            Stubs.register(phone, "123456");
            user = find("user", "userName", phone);
        }
        return user.get("id").getAsLong();
    }

    /**
     * Switches the acting user by writing settings only; no request reaches the server.
     */
    public static void signIn(long userId) {
        SystemSettings.newInstance().isFirstRunning(false);
        SystemSettings.newInstance().setUserId(userId);
    }

    /** Creates a group owned by the signed-in user through the app's own screen; returns its id. */
    public static long createGroup(String name) throws Exception {
        ActivityCreateOrganization create = Robolectric.buildActivity(ActivityCreateOrganization.class).setup().get();
        ((EditText) create.findViewById(R.id.organization_name_et)).setText(name);
        // Menu item 0 submits the new group; the screen finishes once it is created.
        shadowOf(create).clickMenuItem(0);
        Stubs.idleUntil(create::isFinishing);
        long id = last("group").get("id").getAsLong();
        // Checks that the local group store also holds the group under the same name, not just the
        // server.
        assertEquals(name, ContactDao.findGroupById(id).getGroupName());
        return id;
    }

    /**
     * Parses the whole table and returns its last row; on an empty table `get(-1)` throws
     * IndexOutOfBoundsException.
     */
    public static JsonObject last(String table) throws Exception {
        JsonArray rows = JsonParser.parseString(StubServer.rows(table)).getAsJsonArray();
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /**
     * Scans rows in order and returns the first whose field, read as a string, equals `value`;
     * rows without the field are skipped and null means no match.
     */
    public static JsonObject find(String table, String field, String value) throws Exception {
        for (JsonElement e : JsonParser.parseString(StubServer.rows(table)).getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Runs pending main-thread work first so adapter changes apply, then measures and lays out the
     * window at 1080 by 4000 pixels so the rows these tests use exist as child views.
     */
    public static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /**
     * Reads the text of the view with that id under `root`; it throws if the id is absent or the
     * view is not a TextView.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
