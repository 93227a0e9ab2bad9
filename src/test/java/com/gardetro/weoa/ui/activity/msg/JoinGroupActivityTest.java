package com.gardetro.weoa.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.EventMessage;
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

/** Asking to join a group (ActivityGroupInfo) and the creator letting the applicant in (JoinGroupActivity). */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupActivityTest {

    @Test
    public void askToJoinAndTheCreatorAgrees() throws Exception {
        long creator = SignTest.signIn("1060000031");
        long groupId = SignTest.createGroup("六号入群");
        long applicant = SignTest.signIn("1060000032");

        // the applicant's own record, as the "me" page fetches and keeps it
        Intent me = new Intent(RuntimeEnvironment.getApplication(), com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity.class);
        Robolectric.buildActivity(com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity.class,
                me.putExtra("UserId", applicant)).setup();
        Stubs.idleUntil(() -> ContactDao.findUserById(applicant) != null);

        Intent info = new Intent(RuntimeEnvironment.getApplication(), ActivityGroupInfo.class);
        info.putExtra("group", ContactDao.findGroupById(groupId));
        ActivityGroupInfo ask = Robolectric.buildActivity(ActivityGroupInfo.class, info).setup().get();
        ask.findViewById(R.id.apply_btn).performClick();
        Stubs.idleUntil(ask::isFinishing);
        JsonObject stored = SignTest.last("event");
        assertEquals(creator, stored.getAsJsonObject("receiver").get("userId").getAsLong());

        // the creator's device fetches the request and opens it as its card does
        SystemSettings.newInstance().setUserId(creator);
        EventMessage[] got = new EventMessage[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindEventMessageByIdCallBack(FindEventMessageByIdRequest request, FindEventMessageByIdResponse response) {
                got[0] = response.getEventMessage();
            }
        }).findEventMessageById(stored.get("id").getAsString());
        Stubs.idleUntil(() -> got[0] != null);
        JoinGroupSkipEvent event = (JoinGroupSkipEvent) got[0].getEvent();
        Intent open = new Intent().setClassName(event.getPackageName(), event.getActivityName()).putExtra("Event", event);
        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, open).setup().get();
        assertEquals(event.getSubContent01(), ((TextView) join.findViewById(R.id.tv_join_content)).getText().toString());
        assertEquals(View.VISIBLE, join.findViewById(R.id.btn_join_agree).getVisibility());
        join.findViewById(R.id.btn_join_agree).performClick();
        Stubs.idleUntil(join::isFinishing);
        assertNotNull(SignTest.find("userGroup", "userId", String.valueOf(applicant)));
        assertEquals(groupId, SignTest.find("userGroup", "userId", String.valueOf(applicant)).get("groupId").getAsLong());
    }
}
