/*
 * Runs the group join flow end to end against the stub: an applicant asks, the ask is stored as an
 * event addressed to the creator, and the creator answers it on a screen. The first test reads the
 * stored ask back by id, opens the screen the event names and agrees there, then checks the
 * membership row. The second builds asks by hand through askJoinCard, answers each on the message
 * comment card and checks both the membership rows and the answer event sent back under the ask.
 * Who acts at each step depends on the order of the signIn calls and on the user id set in
 * SystemSettings.
 */
package com.gardetro.weoa.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.Department;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.AskJoinEvent;
import com.gardetro.weoa.domain.event.skip.JoinGroupSkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindEventMessageByIdRequest;
import com.gardetro.weoa.http.response.FindEventMessageByIdResponse;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityGroupInfo;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Asking to join a group (ActivityGroupInfo) and the creator letting the applicant in (JoinGroupActivity); answering an ask-to-join card. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupActivityTest {

    @Test
    public void askToJoinAndTheCreatorAgrees() throws Exception {
        // The creator signs in before createGroup, and the check on the stored event's receiver
        // below relies on that group being the creator's.
        long creator = SignTest.signIn("1060000031");
        long groupId = SignTest.createGroup("六号入群");
        long applicant = SignTest.signIn("1060000032");

        // the applicant's own record, as the "me" page fetches and keeps it
        Intent me = new Intent(RuntimeEnvironment.getApplication(), com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity.class);
        Robolectric.buildActivity(com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity.class,
                me.putExtra("UserId", applicant)).setup();
        // Waits until ContactDao holds the applicant, so the group screen opened next starts with
        // that record already stored.
        Stubs.idleUntil(() -> ContactDao.findUserById(applicant) != null);

        Intent info = new Intent(RuntimeEnvironment.getApplication(), ActivityGroupInfo.class);
        // The screen gets the locally stored group object under the group key, so the group must
        // already be in ContactDao.
        info.putExtra("group", ContactDao.findGroupById(groupId));
        ActivityGroupInfo ask = Robolectric.buildActivity(ActivityGroupInfo.class, info).setup().get();
        ask.findViewById(R.id.apply_btn).performClick();
        // The screen finishing marks that the ask was sent, so the newest stored event read next
        // is the ask.
        Stubs.idleUntil(ask::isFinishing);
        JsonObject stored = SignTest.last("event");
        // The ask must go to the group's creator, not back to the applicant who sent it.
        assertEquals(creator, stored.getAsJsonObject("receiver").get("userId").getAsLong());

        // the creator's device fetches the request and opens it as its card does
        SystemSettings.newInstance().setUserId(creator);
        // The cast throws if the stored ask comes back as any event type other than
        // JoinGroupSkipEvent.
        JoinGroupSkipEvent event = (JoinGroupSkipEvent) fetch(stored.get("id").getAsString()).getEvent();
        // The intent is built from the package and activity names the event carries, so the test
        // fails if those names do not lead to JoinGroupActivity.
        Intent open = new Intent().setClassName(event.getPackageName(), event.getActivityName()).putExtra("Event", event);
        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, open).setup().get();
        assertEquals(event.getSubContent01(), ((TextView) join.findViewById(R.id.tv_join_content)).getText().toString());
        assertEquals(View.VISIBLE, join.findViewById(R.id.btn_join_agree).getVisibility());
        join.findViewById(R.id.btn_join_agree).performClick();
        Stubs.idleUntil(join::isFinishing);
        // The membership row is found by the applicant's id; it must exist and point at this
        // group.
        assertNotNull(SignTest.find("userGroup", "userId", String.valueOf(applicant)));
        assertEquals(groupId, SignTest.find("userGroup", "userId", String.valueOf(applicant)).get("groupId").getAsLong());
    }

    @Test
    public void askJoinCardLetsInToAGroupOrDepartmentOrRefusesAndAnswersTheApplicant() throws Exception {
        long creator = SignTest.signIn("1060000033");
        long groupId = SignTest.createGroup("六号审核群");
        long other = SignTest.createGroup("六号拒绝群");
        Department department = new Department();
        department.setDepartmentName("六号部");
        new HttpDataOperation(RuntimeEnvironment.getApplication()).saveDepartment(department);
        Stubs.idleUntil(() -> SignTest.find("department", "departmentName", "六号部") != null);
        // The department id is read from the stub's rows because saveDepartment is called here
        // without a listener.
        long departmentId = SignTest.find("department", "departmentName", "六号部").get("id").getAsLong();
        long applicant = SignTest.signIn("1060000034");

        // agree to a group: the applicant joins and is answered
        View group = askJoinCard(applicant, creator, AskJoinEvent.TYPE_JOIN_GROUP, groupId, R.id.btn_message_apply_agree);
        assertTrue(linked("userGroup", "groupId", applicant, groupId));
        assertEquals("已同意", ((TextView) group.findViewById(R.id.tv_message_apply_status)).getText().toString());
        // After an answer the agree and reject controls are hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, group.findViewById(R.id.layout_message_apply_control).getVisibility());

        // agree to a department: the applicant is added to it
        askJoinCard(applicant, creator, AskJoinEvent.TYPE_JOIN_DEPARMENT, departmentId, R.id.btn_message_apply_agree);
        assertTrue(linked("userDepartment", "departmentId", applicant, departmentId));

        // refuse: no membership, a refusal answer
        View refused = askJoinCard(applicant, creator, AskJoinEvent.TYPE_JOIN_GROUP, other, R.id.btn_message_apply_reject);
        assertEquals("已拒绝", ((TextView) refused.findViewById(R.id.tv_message_apply_status)).getText().toString());
        // The newest stored event is the answer to the refusal, and its answerStatus is 2.
        assertEquals(2, SignTest.last("event").getAsJsonObject("event").get("answerStatus").getAsInt());
        assertFalse(linked("userGroup", "groupId", applicant, other));
    }

    /** Whether the stub holds a row of the table linking the user to the target. */
    private static boolean linked(String table, String field, long userId, long target) throws Exception {
        // A row counts only when both its userId and the given field match, so a link to another
        // target or another user is ignored.
        for (com.google.gson.JsonElement link : SignTest.rows(table)) {
            JsonObject row = link.getAsJsonObject();
            if (row.get("userId").getAsLong() == userId && row.get(field).getAsLong() == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * The applicant's ask reaches the creator, who opens it with its comments and answers it with the button;
     * returns the card once the answer, sent to the applicant under the ask, is stored.
     */
    private static View askJoinCard(long applicant, long creator, int joinType, long target, int button) throws Exception {
        // The ask is built by hand, with the applicant as sender and the creator as receiver, so
        // any join type and target can be tried.
        EventMessage ask = new EventMessage();
        ask.setSender(applicant);
        com.gardetro.weoa.domain.Receiver receiver = new com.gardetro.weoa.domain.Receiver();
        receiver.setUserId(creator);
        ask.setReceiver(receiver);
        AskJoinEvent event = new AskJoinEvent();
        event.setJoinType(joinType);
        event.setNeedJoinUserId(applicant);
        event.setTargetId(target);
        event.setAskContent("请让我加入");
        ask.setEvent(event);
        new HttpDataOperation(RuntimeEnvironment.getApplication()).sendEventMessage(ask);
        // The wait ends once the newest stored event has type 50004; that event's id is then taken
        // as the ask's id.
        Stubs.idleUntil(() -> "50004".equals(SignTest.last("event").get("type").getAsString()));
        String askId = SignTest.last("event").get("id").getAsString();

        // Signs in again with the creator's user name, which phone reads from the stub, so the
        // creator is the one who answers.
        SignTest.signIn(phone(creator));
        // Storing the fetched message locally under the creator lets MessageCommentActivity find
        // it by MessageId.
        EventMessageDao.saveMessage(fetch(askId), creator); // as the push stores it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageCommentActivity.class).putExtra("MessageId", Long.parseLong(askId));
        MessageCommentActivity comments = Robolectric.buildActivity(MessageCommentActivity.class, open).setup().get();
        android.widget.ListView list = (android.widget.ListView) comments.findViewById(R.id.lsv_message_comment);
        // The card is built fresh from the adapter's position 0, with no recycled view, and must
        // show the pending status before any button is pressed.
        View card = list.getAdapter().getView(0, null, list);
        assertEquals("待审批", ((TextView) card.findViewById(R.id.tv_message_apply_status)).getText().toString());
        card.findViewById(button).performClick();
        // The controls turning INVISIBLE mark the end of the answer round trip; only after that is
        // the newest stored event the answer.
        Stubs.idleUntil(() -> card.findViewById(R.id.layout_message_apply_control).getVisibility() == View.INVISIBLE);
        JsonObject answer = SignTest.last("event");
        assertEquals("70000", answer.get("type").getAsString());
        // The answer is tied to the ask through parentId and is addressed to the applicant.
        assertEquals(askId, answer.get("parentId").getAsString());
        assertEquals(applicant, answer.getAsJsonObject("receiver").get("userId").getAsLong());
        SignTest.signIn(phone(applicant));
        return card;
    }

    private static String phone(long userId) throws Exception {
        // Users sign in by user name, so this maps an id back to its name through the stub's user
        // rows.
        return SignTest.find("user", "id", String.valueOf(userId)).get("userName").getAsString();
    }

    private static EventMessage fetch(String id) {
        // A one-element array lets the anonymous listener pass the fetched message out, and the
        // method waits until the callback has set it.
        EventMessage[] got = new EventMessage[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindEventMessageByIdCallBack(FindEventMessageByIdRequest request, FindEventMessageByIdResponse response) {
                got[0] = response.getEventMessage();
            }
        }).findEventMessageById(id);
        Stubs.idleUntil(() -> got[0] != null);
        return got[0];
    }
}
