package com.gardetro.weoa.ui.activity.self.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveGroupRequest;
import com.gardetro.weoa.http.response.SaveGroupResponse;
import com.gardetro.weoa.ui.activity.UserFragment;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void attentionJoinsCommunityThenLookAroundOpensItsChat() throws Exception {
        long admin = Stubs.register("40400000009", "pw4009");
        createFeedbackGroup(admin);
        long me = Stubs.register("40400000019", "pw4019");
        SystemSettings.newInstance().save("40400000019", "pw4019");
        SystemSettings.newInstance().setUserId(me);

        // the personal tab's entry opens it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
        host.findViewById(R.id.my_community).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        TextView name = (TextView) feedback.findViewById(R.id.tv_feedback_name);
        Button button = (Button) feedback.findViewById(R.id.btn_feedback);
        Stubs.idleUntil(() -> "weoa社区".equals(name.getText().toString()) && "关注".equals(button.getText().toString()));

        button.performClick();
        Stubs.idleUntil(() -> "进去看看".equals(button.getText().toString()));
        button.performClick();
        Intent chat = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getShortExtra("OriginType", (short) 0));
        assertEquals(1000L, chat.getLongExtra("Origin", 0));

        // a member is offered look around at once
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        Button againButton = (Button) again.findViewById(R.id.btn_feedback);
        Stubs.idleUntil(() -> "进去看看".equals(againButton.getText().toString()));
    }

    /** The community group 1000, created through the app's own group-creation call. */
    private static void createFeedbackGroup(long admin) {
        Group group = new Group();
        group.setId(1000L);
        group.setGroupName("weoa社区");
        group.setType(1);
        group.setUserId(admin);
        AtomicBoolean saved = new AtomicBoolean();
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveGroupCallBack(SaveGroupRequest request, SaveGroupResponse response) {
                saved.set(response.isSuccess());
            }
        }).saveGroup(group);
        Stubs.idleUntil(saved::get);
    }
}
