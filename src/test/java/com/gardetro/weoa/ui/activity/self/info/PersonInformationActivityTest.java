/*
 * Exercises the profile screen under Robolectric against the stub. The first test opens the
 * signed-in user's own profile from the main screen's personal tab; the second opens another
 * user's profile directly with different Type and Editable extras. For the own profile, each row's
 * editor activity is built from the started intent, filled and submitted, and the result is
 * checked both on screen and in the stub's user table. For the other user, the tests check which
 * actions show or start anything, and that adding to a group puts a row in the stub's userGroup
 * table.
 */
package com.gardetro.weoa.ui.activity.self.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveGroupRequest;
import com.gardetro.weoa.http.response.SaveGroupResponse;
import com.gardetro.weoa.ui.activity.MainActivity;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonInformationActivityTest {

    @Test
    public void personalTabOpensOwnProfileAndEditorsSaveEachField() throws Exception {
        // Registers and signs in, so the main screen loads this account; the account text
        // appearing marks that the load has finished.
        long me = signIn("40400000007");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.tab_self).performClick();
        TextView account = (TextView) main.findViewById(R.id.account_name);
        Stubs.idleUntil(() -> "40400000007".equals(account.getText().toString()));

        main.findViewById(R.id.user_account_info_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<PersonInformationActivity> controller =
                Robolectric.buildActivity(PersonInformationActivity.class, intent).setup();
        PersonInformationActivity person = controller.get();
        Stubs.idleUntil(() -> "40400000007".equals(text(person, R.id.tv_person_account)));
        // The own profile hides the send-message button.
        assertEquals(View.GONE, person.findViewById(R.id.btn_person_send_message).getVisibility());

        // The nickname and real-name editors are submitted with menu item 0, the other rows with
        // R.id.action_submit; rows and values pair up by index.
        edit(controller, R.id.layout_person_nick_name, 0, "小四");
        edit(controller, R.id.layout_person_real_name, 0, "李四");
        int[] rows = {R.id.layout_person_company, R.id.layout_person_department, R.id.layout_person_position,
                R.id.layout_person_address, R.id.layout_person_email, R.id.layout_person_mobile_phone};
        String[] values = {"甲公司", "研发部", "工程师", "北京", "li4007@mail.example", "40400000077"};
        for (int i = 0; i < rows.length; i++) {
            edit(controller, rows[i], R.id.action_submit, values[i]);
        }
        // The gender row opens a popup; choosing female shows 女 on screen and is stored as gender
        // 1, as checked below.
        person.findViewById(R.id.layout_person_gender).performClick();
        PopupWindow gender = shadowOf(person.getApplication()).getLatestPopupWindow();
        gender.getContentView().findViewById(R.id.female_layout).performClick();
        Stubs.idleUntil(() -> "女".equals(text(person, R.id.tv_person_gender)));

        assertEquals("小四", text(person, R.id.tv_person_nick_name));
        assertEquals("李四", text(person, R.id.tv_person_real_name));
        assertEquals("研发部", text(person, R.id.tv_person_department));
        assertEquals("40400000077", text(person, R.id.tv_person_mobile_phone));
        // The stub's user row must hold the saved values, not only the screen.
        JsonObject stored = userRow(me);
        assertEquals("小四", stored.get("nickName").getAsString());
        assertEquals("李四", stored.get("realName").getAsString());
        assertEquals("甲公司", stored.get("company").getAsString());
        assertEquals("li4007@mail.example", stored.get("email").getAsString());
        assertEquals("1", stored.get("gender").getAsString());

        // The main screen shows the new nickname once it resumes.
        mainController.pause().resume();
        Stubs.idleUntil(() -> "小四".equals(text(main, R.id.nick_name)));
    }

    @Test
    public void otherUsersProfileIsReadOnlyAndCanBeAddedToAGroup() throws Exception {
        // The other account is only registered; the signed-in account is me, which owns the group.
        long other = Stubs.register("40400000017", "pw4017");
        long me = signIn("40400000027");
        Group group = saveGroup("群4027", me);

        // Type 8 with Editable true hides the send button, and tapping the nickname row starts no
        // editor.
        PersonInformationActivity fromChat = Robolectric.buildActivity(PersonInformationActivity.class,
                intent(other, 8, true)).setup().get();
        Stubs.idleUntil(() -> "40400000017".equals(text(fromChat, R.id.tv_person_account)));
        assertEquals(View.GONE, fromChat.findViewById(R.id.btn_person_send_message).getVisibility());
        fromChat.findViewById(R.id.layout_person_nick_name).performClick();
        assertEquals(null, shadowOf(fromChat).getNextStartedActivity());

        // Type 0 shows the send button, which opens the chat screen.
        PersonInformationActivity fromVote = Robolectric.buildActivity(PersonInformationActivity.class,
                intent(other, 0, false)).setup().get();
        fromVote.findViewById(R.id.btn_person_send_message).performClick();
        assertEquals(MessageChatActivity.class.getName(),
                shadowOf(fromVote).getNextStartedActivity().getComponent().getClassName());

        // Type 4 with the group extras offers adding the viewed user to that group; the button
        // turns disabled once the add is done.
        Intent fromSearch = intent(other, 4, false);
        fromSearch.putExtra("GroupId", group.getId());
        fromSearch.putExtra("GroupName", group.getGroupName());
        PersonInformationActivity search = Robolectric.buildActivity(PersonInformationActivity.class, fromSearch).setup().get();
        Stubs.idleUntil(() -> "40400000017".equals(text(search, R.id.tv_person_account)));
        search.findViewById(R.id.btn_person_add_to_group).performClick();
        Stubs.idleUntil(() -> !search.findViewById(R.id.btn_person_add_to_group).isEnabled());
        boolean joined = false;
        // Scans every userGroup row; joined becomes true if any row pairs the other user with this
        // group.
        for (JsonElement m : JsonParser.parseString(StubServer.rows("userGroup")).getAsJsonArray()) {
            JsonObject row = m.getAsJsonObject();
            joined |= row.get("userId").getAsLong() == other && row.get("groupId").getAsLong() == group.getId();
        }
        assertTrue(joined);
    }

    /** Opens the editor of a profile row, types the value, submits, and comes back when the editor closes. */
    private static void edit(ActivityController<PersonInformationActivity> controller, int row, int submitId,
            String value) throws Exception {
        // The profile is paused before its started intent is taken, as if leaving for the editor,
        // and resumed once the editor finishes so it reloads.
        PersonInformationActivity person = controller.get();
        person.findViewById(row).performClick();
        controller.pause();
        Intent next = shadowOf(person).getNextStartedActivity();
        // The editor class comes from the intent, so one helper serves both editor activities.
        Activity editor = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // SetPersonalInfoActivity holds its field under R.id.info; any other editor holds it under
        // R.id.set_nickname.
        EditText field = (EditText) editor.findViewById(editor instanceof SetPersonalInfoActivity ? R.id.info : R.id.set_nickname);
        field.setText(value);
        shadowOf(editor).clickMenuItem(submitId);
        // Editors close once the save returns, so isFinishing marks the save as done.
        Stubs.idleUntil(editor::isFinishing);
        controller.resume();
    }

    private static long signIn(String phone) throws Exception {
        // The password is pw plus the phone, so 40400000007 gets pw40400000007. The credentials
        // and the id are stored in SystemSettings.
        long id = Stubs.register(phone, "pw" + phone);
        SystemSettings.newInstance().save(phone, "pw" + phone);
        SystemSettings.newInstance().setUserId(id);
        return id;
    }

    /**
     * Carries the viewed user's id, the screen Type, a fixed title and the Editable flag.
     */
    private static Intent intent(long userId, int type, boolean editable) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonInformationActivity.class);
        intent.putExtra("UserId", userId);
        intent.putExtra("Type", type);
        intent.putExtra("Title", "详情");
        intent.putExtra("Editable", editable);
        return intent;
    }

    /** Creates a group through the app's own group-creation call. */
    private static Group saveGroup(String name, long owner) {
        // The name, type 1 and the owner are set before the app's save call; the group returned in
        // the callback carries the id used later.
        Group group = new Group();
        group.setGroupName(name);
        group.setType(1);
        group.setUserId(owner);
        AtomicReference<Group> saved = new AtomicReference<Group>();
        new HttpDataOperation(org.robolectric.RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveGroupCallBack(SaveGroupRequest request, SaveGroupResponse response) {
                saved.set(response.getGroup());
            }
        }).saveGroup(group);
        // Waits until the callback has stored the saved group.
        Stubs.idleUntil(() -> saved.get() != null);
        return saved.get();
    }

    private static JsonObject userRow(long id) throws Exception {
        // Returns the stub's user row with this id, failing the test if there is none.
        for (JsonElement row : JsonParser.parseString(StubServer.rows("user")).getAsJsonArray()) {
            if (row.getAsJsonObject().get("id").getAsLong() == id) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so the id must name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
