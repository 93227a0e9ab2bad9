/*
 * Covers organisation flows through the real screens, the stub server and ContactDao. These cover
 * creating enterprises and teams; managing members, teams and the name; the info and apply screen;
 * search; sign and apply settings chosen during creation; approvers; and the chat and invite menu.
 * Other test classes share the public static helpers. user registers a phone number if it is new
 * and caches the user, signIn only records the current id, and createGroup fills the create
 * screen. joinWithTheStub saves a confirmed membership through HttpDataOperation, while find and
 * member read stub tables. A group made with createGroup is owned by whoever was signed in last,
 * and a team needs its parent already in ContactDao.
 */
package com.gardetro.weoa.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.ui.activity.group.apply.ApplySet;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityUsersInGroup;
import com.gardetro.weoa.ui.activity.group.sign.SignSet;
import com.brivono.map.LocationSelectActivity;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityGroupInfo;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.ui.activity.self.settings.SettingActivityTest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApp;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Organisations: create, list, manage, search and apply to join. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Test
    public void createdEnterpriseIsSavedOwnedAndListed() throws Exception {
        long owner = signIn(user("1080000001"));
        ActivityCreateOrganization create = Robolectric.buildActivity(ActivityCreateOrganization.class).setup().get();
        ((EditText) create.findViewById(R.id.organization_name_et)).setText("八号工作圈");
        ((EditText) create.findViewById(R.id.introduction_et)).setText("做办公软件");
        // Tapping the logo starts an image picker for result; answering it with -1 (RESULT_OK) and
        // a content Uri leads to a CROP request for result.
        create.findViewById(R.id.logo_iv).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(pick, -1, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 20 by 20 bitmap in "data", which the create screen uploads
        // before it has a head URL.
        shadowOf(create).receiveResult(crop, -1, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        Stubs.idleUntil(() -> headUploaded(create));
        // Menu item 0 saves the organisation, and finishing is the signal that the save has
        // returned.
        shadowOf(create).clickMenuItem(0);
        Stubs.idleUntil(create::isFinishing);

        JsonObject group = find("group", "groupName", "八号工作圈");
        assertEquals(owner, group.get("userId").getAsLong());
        assertEquals(0, group.get("type").getAsInt());
        assertEquals("做办公软件", group.get("ext1").getAsString());
        // The stored head must be a URL under the stub's picture file path, and the creator must
        // be recorded as both owner and member.
        assertTrue(group.get("head").getAsString().startsWith("http://oa.example/pic/files/"));
        assertTrue(member(group.get("id"), owner));
        // Exactly one of the owner's groups in ContactDao has the new id.
        assertEquals(1, ContactDao.findOwnedGroup(owner).stream().filter(g -> g.getId() == group.get("id").getAsLong()).count());

        GroupActivity mine = Robolectric.buildActivity(GroupActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.groups_lv);
        // GroupActivity lists the one created group, and clicking it opens ActivityGroupManage
        // with that group as an extra.
        Stubs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        click(list, 0);
        Intent manage = shadowOf(mine).getNextStartedActivity();
        assertEquals(ActivityGroupManage.class.getName(), manage.getComponent().getClassName());
        assertEquals(group.get("id").getAsLong(), ((Group) manage.getSerializableExtra("group")).getId());
    }

    @Test
    public void teamNeedsAParentEnterprise() throws Exception {
        long owner = signIn(user("1080000011"));
        long parent = createGroup("八号母公司", 0, 0);
        ActivityCreateOrganization create = Robolectric.buildActivity(ActivityCreateOrganization.class).setup().get();
        // Saving with an empty name only shows the name-required toast.
        shadowOf(create).clickMenuItem(0);
        assertEquals(create.getString(R.string.please_input_organization_name), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.organization_name_et)).setText("八号小队");
        // Choosing team opens the parent chooser; dismissing it without a pick and saving gives
        // the parent-required toast.
        create.findViewById(R.id.team_Rbtn).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.dismiss();
        shadowOf(create).clickMenuItem(0);
        assertEquals("请选择工作圈", ShadowToast.getTextOfLatestToast());

        // Switching to enterprise and back to team reopens the chooser, this time to pick the
        // parent by name.
        create.findViewById(R.id.enterprise_Rbtn).performClick();
        create.findViewById(R.id.team_Rbtn).performClick();
        chooser = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(chooser).getItems();
        int index = 0;
        // Searches the chooser items for the parent's name; if it is missing, index runs past the
        // end and the test fails with an exception.
        while (!items[index].toString().equals("八号母公司")) {
            index++;
        }
        shadowOf(chooser).clickOnItem(index);
        shadowOf(create).clickMenuItem(0);
        Stubs.idleUntil(create::isFinishing);
        JsonObject team = find("group", "groupName", "八号小队");
        // A team is saved as type 1, with the chosen parent as pid and the signed-in user as
        // owner.
        assertEquals(1, team.get("type").getAsInt());
        assertEquals(parent, team.get("pid").getAsLong());
        assertEquals(owner, team.get("userId").getAsLong());
    }

    @Test
    public void creatorManagesMembersTeamsAndName() throws Exception {
        long member = user("1080000022");
        long owner = signIn(user("1080000021"));
        long groupId = createGroup("八号管理圈", 0, 0);
        ActivityGroupManage manage = manage(groupId);
        GridView members = manage.findViewById(R.id.group_member_gv);
        Stubs.idleUntil(() -> members.getAdapter().getCount() == 3); // me, add, delete

        // add a member: search by phone, open the person, add to the group
        click(members, 1);
        Intent next = shadowOf(manage).getNextStartedActivity();
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, next).setup().get();
        submit(search, "1080000022");
        ListView found = search.findViewById(R.id.search_lv);
        Stubs.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        click(found, 0);
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonInformationActivity.class.getName(), next.getComponent().getClassName());
        PersonInformationActivity person = Robolectric.buildActivity(PersonInformationActivity.class, next).setup().get();
        person.findViewById(R.id.btn_person_add_to_group).performClick();
        // Adding from the person screen is confirmed by a userGroup row, not by any change on
        // screen.
        Stubs.idleUntil(() -> member(groupId, member));

        // A new manage screen is built to reload the members: the owner, the new member, add and
        // delete make four cells, and the count shows two.
        manage = manage(groupId);
        GridView grid = manage.findViewById(R.id.group_member_gv);
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 4);
        assertEquals("2人", text(manage, R.id.organization_members_num));

        // rename
        manage.findViewById(R.id.organization_name_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.info_et)).setText("八号改名圈");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An effectively final copy of manage is needed, because the variable was reassigned and
        // lambdas can only capture final locals.
        ActivityGroupManage shown = manage;
        Stubs.idleUntil(() -> "八号改名圈".equals(text(shown, R.id.organization_name_tv)));
        assertEquals("八号改名圈", find("group", "id", String.valueOf(groupId)).get("groupName").getAsString());

        // remove the member: long press, tap; the group hears of it
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        click(grid, 1);
        Stubs.idleUntil(() -> !member(groupId, member));
        // Removing a member must also store an event whose text has the removal wording, and the
        // owner stays unchanged.
        Stubs.idleUntil(() -> StubServer.rows("event").contains("被移出群组"));
        assertEquals("1人", text(manage, R.id.organization_members_num));
        assertEquals(owner, find("group", "id", String.valueOf(groupId)).get("userId").getAsLong());
    }

    @Test
    public void creatorAddsAndDeletesATeam() throws Exception {
        signIn(user("1080000031"));
        long groupId = createGroup("八号团队圈", 0, 0);
        ActivityGroupManage manage = manage(groupId);
        GridView teams = manage.findViewById(R.id.group_team_gv);
        // With no teams, the team grid holds only the add and delete cells; position 0 is add.
        Stubs.idleUntil(() -> teams.getAdapter().getCount() == 2); // add, delete
        click(teams, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.info_et)).setText("八号一组");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving the new team finishes the manage screen and starts a new ActivityGroupManage, as
        // the assertion below checks.
        Stubs.idleUntil(manage::isFinishing);
        JsonObject team = find("group", "groupName", "八号一组");
        assertEquals(groupId, team.get("pid").getAsLong());
        assertEquals(1, team.get("type").getAsInt());
        assertEquals(ActivityGroupManage.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());

        ActivityGroupManage again = manage(groupId);
        GridView grid = again.findViewById(R.id.group_team_gv);
        // The reopened grid has the team, add and delete; position 2 turns on delete mode and
        // position 0 then deletes the team.
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 3);
        click(grid, 2); // delete mode
        click(grid, 0);
        // The team counter falls to "0个" and the team's group row is gone from the stub server.
        Stubs.idleUntil(() -> "0个".equals(text(again, R.id.teams_num)));
        assertEquals(null, find("group", "groupName", "八号一组"));
    }

    @Test
    public void memberOpensATeamItIsNotInAsInfoAndAppliesToJoin() throws Exception {
        long owner = signIn(user("1080000041"));
        long groupId = createGroup("八号大圈", 0, 0);
        // The member joins only the parent group, so the team grid shows the team plus add, and
        // clicking the team opens its info screen.
        long teamId = createGroup("八号外组", 1, groupId);
        long member = user("1080000042");
        joinWithTheStub(member, groupId);
        signIn(member);
        ActivityGroupManage manage = manage(groupId);
        GridView teams = manage.findViewById(R.id.group_team_gv);
        Stubs.idleUntil(() -> teams.getAdapter().getCount() == 2); // the team, add
        click(teams, 0);
        // The info screen starts only after asynchronous work, so the test peeks until a start is
        // queued.
        Stubs.idleUntil(() -> shadowOf(manage).peekNextStartedActivity() != null);
        Intent info = shadowOf(manage).getNextStartedActivity();
        assertEquals(ActivityGroupInfo.class.getName(), info.getComponent().getClassName());

        ActivityGroupInfo infoScreen = Robolectric.buildActivity(ActivityGroupInfo.class, info).setup().get();
        assertEquals("八号外组", text(infoScreen, R.id.group_name_tv));
        infoScreen.findViewById(R.id.apply_btn).performClick();
        Stubs.idleUntil(() -> "发送申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // Applying stores an event addressed to the team owner, with the team's id in the event
        // body.
        JsonObject event = find("event", "preview", "申请加入[八号外组]");
        assertEquals(owner, event.getAsJsonObject("receiver").get("userId").getAsLong());
        assertEquals(teamId, event.getAsJsonObject("event").get("groupId").getAsLong());

        // already in: the big group
        Intent again = new Intent().putExtra("group", ContactDao.findGroupById(groupId));
        // For the parent group, where the user is already a member, applying only shows the
        // already-joined toast.
        ActivityGroupInfo in = Robolectric.buildActivity(ActivityGroupInfo.class, again).setup().get();
        in.findViewById(R.id.apply_btn).performClick();
        Stubs.idleUntil(() -> "您早已加入".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchOffersTeamsToJoinAndFindsEnterprisesByName() throws Exception {
        long owner = signIn(user("1080000051"));
        long groupId = createGroup("八号搜索圈", 0, 0);
        createGroup("八号可加组", 1, groupId);
        long member = user("1080000052");
        joinWithTheStub(member, groupId);
        signIn(member);
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ListView list = search.findViewById(R.id.search_lv);
        // Before any query, the search screen offers the one team in the user's groups that the
        // user can still join.
        Stubs.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("八号可加组", ((Group) list.getAdapter().getItem(0)).getGroupName());

        // A name query returns only the enterprise, as type 0, and clicking it opens the info
        // screen for the owner's group.
        submit(search, "八号搜索");
        Stubs.idleUntil(() -> list.getAdapter().getCount() == 1 && ((Group) list.getAdapter().getItem(0)).getType() == 0);
        click(list, 0);
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityGroupInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(owner, ((Group) info.getSerializableExtra("group")).getUserId());

        // A query with no match shows the empty-result text.
        submit(search, "没有这个圈");
        Stubs.idleUntil(() -> search.findViewById(R.id.null_result_tv).isShown());
    }

    @Test
    public void signAndApplySettingsChosenWhileCreatingFollowTheNewGroup() throws Exception {
        signIn(user("1080000061"));
        ActivityCreateOrganization create = Robolectric.buildActivity(ActivityCreateOrganization.class).setup().get();
        ((EditText) create.findViewById(R.id.organization_name_et)).setText("八号考勤圈");
        ((CheckBox) create.findViewById(R.id.sign_cb)).setChecked(true);
        // Ticking the sign box starts SignSet for result; its location step is answered by
        // LocationSelectActivity's own result, passed back by hand.
        Intent signIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        SignSet signSet = Robolectric.buildActivity(SignSet.class, signIntent).setup().get();
        signSet.findViewById(R.id.locate_image).performClick();
        Intent locateIntent = shadowOf(signSet).getNextStartedActivityForResult().intent;
        LocationSelectActivity locate = Robolectric.buildActivity(LocationSelectActivity.class, locateIntent).setup().get();
        locate.findViewById(R.id.btn_location_send).performClick();
        Stubs.idleUntil(locate::isFinishing);
        shadowOf(signSet).receiveResult(locateIntent, shadowOf(locate).getResultCode(), shadowOf(locate).getResultIntent());
        signSet.findViewById(R.id.confirm_btn).performClick();
        assertTrue(signSet.isFinishing());
        shadowOf(create).receiveResult(signIntent, shadowOf(signSet).getResultCode(), shadowOf(signSet).getResultIntent());

        ((CheckBox) create.findViewById(R.id.apply_cb)).setChecked(true);
        // Ticking the apply box starts ApplySet as a plain start, not for result, and confirming
        // only finishes it.
        Intent applyIntent = shadowOf(create).getNextStartedActivity();
        ApplySet apply = Robolectric.buildActivity(ApplySet.class, applyIntent).setup().get();
        apply.findViewById(R.id.confirm_btn).performClick();
        assertTrue(apply.isFinishing());

        shadowOf(create).clickMenuItem(0);
        Stubs.idleUntil(create::isFinishing);
        String groupId = find("group", "groupName", "八号考勤圈").get("id").getAsString();
        // After the save, a signInfo row must exist under the new group's id, and no row may
        // remain under groupId "-1".
        Stubs.idleUntil(() -> find("signInfo", "groupId", groupId) != null);
        assertEquals(null, find("signInfo", "groupId", "-1"));
    }

    @Test
    public void approversAreAddedFromMembersRemovedByLongPressAndNeededToConfirm() throws Exception {
        long member = user("1080000072");
        signIn(user("1080000071"));
        long groupId = createGroup("八号审批圈", 0, 0);
        joinWithTheStub(member, groupId);
        // The same intent is used twice, so the second ActivityAssignerSet reads back what the
        // first one saved for this functionId and group.
        Intent intent = new Intent().putExtra("functionId", 10001L).putExtra("groupId", groupId);
        ActivityAssignerSet set = Robolectric.buildActivity(ActivityAssignerSet.class, intent).setup().get();
        GridView approvers = set.findViewById(R.id.approver_member_gv);
        // With no approvers, the grid shows only the add cell, and confirming shows the
        // at-least-one-approver toast.
        Stubs.idleUntil(() -> approvers.getAdapter() != null && approvers.getAdapter().getCount() == 1); // add
        set.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请添加至少一位审批人", ShadowToast.getTextOfLatestToast());

        click(approvers, 0);
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        ActivityUsersInGroup users = Robolectric.buildActivity(ActivityUsersInGroup.class, pick).setup().get();
        ListView people = users.findViewById(R.id.all_contacts_lv);
        // Both group members, the owner and the joined user, are listed and checked; Menu.NONE
        // confirms the picker.
        Stubs.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) people.getAdapter().getView(i, null, people).findViewById(R.id.checkbox)).setChecked(true);
        }
        shadowOf(users).clickMenuItem(android.view.Menu.NONE);
        shadowOf(set).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        // Two approvers plus the add cell make three cells; a long press on position 0 removes one
        // approver.
        Stubs.idleUntil(() -> approvers.getAdapter().getCount() == 3);

        approvers.getOnItemLongClickListener().onItemLongClick(approvers, null, 0, 0);
        Stubs.idleUntil(() -> approvers.getAdapter().getCount() == 2);
        set.findViewById(R.id.confirm_btn).performClick();
        assertTrue(set.isFinishing());

        // the apply forms read them back
        ActivityAssignerSet again = Robolectric.buildActivity(ActivityAssignerSet.class, intent).setup().get();
        GridView saved = again.findViewById(R.id.approver_member_gv);
        Stubs.idleUntil(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 2);
        // Counts the assigner rows for this group; exactly one must remain after the removal and
        // the confirm.
        int left = 0;
        for (JsonElement a : JsonParser.parseString(StubServer.rows("assigner")).getAsJsonArray()) {
            if (a.getAsJsonObject().get("groupId").getAsLong() == groupId) {
                left++;
            }
        }
        assertEquals(1, left);
    }

    @Test
    public void organisationMenuOpensItsChatAndInvitesThroughWeChat() throws Exception {
        signIn(user("1080000081"));
        long groupId = createGroup("八号邀请圈", 0, 0);
        // Publishing an APK here is what the invite link points to, so its URL must end with that
        // file name.
        SettingActivityTest.publishApk("weoa_1.0.apk");
        ActivityGroupManage manage = manage(groupId);
        shadowOf(manage).clickMenuItem(R.id.send_message);
        Intent chat = shadowOf(manage).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(groupId, chat.getLongExtra("Origin", 0));

        shadowOf(manage).clickMenuItem(R.id.wx_invite);
        // The invite is a SendMessageToWX request whose description ends with the group name and
        // whose media object is a webpage.
        Stubs.idleUntil(() -> WXApp.pendingRequest() instanceof SendMessageToWX.Req
                && ((SendMessageToWX.Req) WXApp.pendingRequest()).message.description.endsWith("八号邀请圈"));
        WXWebpageObject page = (WXWebpageObject) ((SendMessageToWX.Req) WXApp.pendingRequest()).message.mediaObject;
        assertTrue(page.webpageUrl.endsWith("weoa_1.0.apk"));
        // The request is cancelled so that no share stays pending after the test.
        WXApp.cancel();
    }

    @Test
    public void teamMemberOpensTheTeamChatFromTheCachedMembers() throws Exception {
        signIn(user("1080000091"));
        long groupId = createGroup("八号成员圈", 0, 0);
        long teamId = createGroup("八号成员组", 1, groupId);
        long member = user("1080000092");
        joinWithTheStub(member, groupId);
        joinWithTheStub(member, teamId);
        signIn(member);
        // Opening the team's manage screen first loads its two members, so the team grid's click
        // can then go straight to the team chat.
        ActivityGroupManage team = manage(teamId);
        GridView teamMembers = team.findViewById(R.id.group_member_gv);
        Stubs.idleUntil(() -> teamMembers.getAdapter().getCount() == 3); // two members, add
        ActivityGroupManage manage = manage(groupId);
        GridView teams = manage.findViewById(R.id.group_team_gv);
        Stubs.idleUntil(() -> teams.getAdapter().getCount() == 2);
        click(teams, 0);
        Intent chat = shadowOf(manage).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(teamId, chat.getLongExtra("Origin", 0));
    }

    // ---- helpers ----

    public static long user(String phone) throws Exception {
        // Reuses an existing user row with this phone number, or registers one with password
        // "123456"; either way the user is saved into ContactDao and its id returned.
        JsonObject user = find("user", "userName", phone);
        if (user == null) {
            Stubs.register(phone, "123456");
            user = find("user", "userName", phone);
        }
        ContactDao.saveUser(new Gson().fromJson(user, User.class));
        return user.get("id").getAsLong();
    }

    /**
     * Only writes the first-run flag and the user id into SystemSettings; no login request is
     * made.
     */
    public static long signIn(long userId) {
        SystemSettings.newInstance().isFirstRunning(false);
        SystemSettings.newInstance().setUserId(userId);
        return userId;
    }

    /** A group created by the signed-in user through the create screen (type 0, 1 under pid, or 2). */
    public static long createGroup(String name, int type, long pid) throws Exception {
        ActivityCreateOrganization create = Robolectric.buildActivity(ActivityCreateOrganization.class).setup().get();
        ((EditText) create.findViewById(R.id.organization_name_et)).setText(name);
        // For type 1, the parent is picked by its name from the chooser, so the parent must be
        // known to ContactDao; type 2 picks the nonstop button, and any other type keeps the
        // default.
        if (type == 1) {
            create.findViewById(R.id.team_Rbtn).performClick();
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence[] items = shadowOf(chooser).getItems();
            String parent = ContactDao.findGroupById(pid).getGroupName();
            int index = 0;
            while (!items[index].toString().equals(parent)) {
                index++;
            }
            shadowOf(chooser).clickOnItem(index);
        } else if (type == 2) {
            create.findViewById(R.id.nonstop_Rbtn).performClick();
        }
        shadowOf(create).clickMenuItem(0);
        Stubs.idleUntil(create::isFinishing);
        // find returns the last row with this name, so if names repeat, the newest group is
        // returned.
        return find("group", "groupName", name).get("id").getAsLong();
    }

    /** The user joins as the group's creator accepts a request: saveUserGroup through the app's call. */
    public static void joinWithTheStub(long userId, long groupId) {
        com.gardetro.weoa.domain.UserGroup userGroup = new com.gardetro.weoa.domain.UserGroup();
        userGroup.setGroupId(groupId);
        userGroup.setUserId(userId);
        // setIsConfirmed(1) saves the membership as already accepted, as if the owner had approved
        // a request.
        userGroup.setIsConfirmed(1);
        // The array lets the anonymous callback set a flag the test thread can read; only a
        // non-null, successful response sets it and ends the wait.
        boolean[] done = new boolean[1];
        new com.gardetro.weoa.http.HttpDataOperation(org.robolectric.RuntimeEnvironment.getApplication(),
                new com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener() {
                    @Override
                    public void onSaveUserGroupCallBack(com.gardetro.weoa.http.request.SaveUserGroupRequest request,
                            com.gardetro.weoa.http.response.SaveUserGroupResponse response) {
                        done[0] = response != null && response.isSuccess();
                    }
                }).saveUserGroup(userGroup);
        Stubs.idleUntil(() -> done[0]);
    }

    public static ActivityGroupManage manage(long groupId) throws Exception {
        // Builds the Group extra from the stub server's row with Gson, so the screen starts from
        // the server's current values.
        Group group = new Gson().fromJson(find("group", "id", String.valueOf(groupId)), Group.class);
        Intent intent = new Intent().putExtra("group", group);
        return Robolectric.buildActivity(ActivityGroupManage.class, intent).setup().get();
    }

    public static void submit(ActivitySearch search, String query) {
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        SearchView view = (SearchView) toolbar.getMenu().findItem(R.id.search_view).getActionView();
        // Passing true submits the query, which runs the search rather than only filling in the
        // field.
        view.setQuery(query, true);
    }

    public static void click(AdapterView<?> list, int position) {
        // Builds a fresh row view and passes the position as both position and id, the same call
        // the tests use for list and grid clicks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean headUploaded(ActivityCreateOrganization create) throws Exception {
        // Reads the screen's private headUrl field through reflection; a non-null value means the
        // logo upload has returned.
        java.lang.reflect.Field head = ActivityCreateOrganization.class.getDeclaredField("headUrl");
        head.setAccessible(true);
        return head.get(create) != null;
    }

    public static boolean member(Object groupId, long userId) throws Exception {
        for (JsonElement row : JsonParser.parseString(StubServer.rows("userGroup")).getAsJsonArray()) {
            JsonObject o = row.getAsJsonObject();
            // The group id is compared as text, so a Long or a JSON number, such as a row's "id",
            // both match the stored value.
            if (o.get("groupId").getAsString().equals(groupId.toString()) && o.get("userId").getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    public static JsonObject find(String table, String field, String value) throws Exception {
        JsonObject last = null;
        for (JsonElement row : JsonParser.parseString(StubServer.rows(table)).getAsJsonArray()) {
            JsonObject o = row.getAsJsonObject();
            // Skips rows without the field or with a JSON null in it, compares values as strings,
            // and keeps the last match; returns null when no row matches.
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                last = o;
            }
        }
        return last;
    }
}
