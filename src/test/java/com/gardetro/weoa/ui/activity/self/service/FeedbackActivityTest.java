/*
 * Registers a user with the stub server, signs in as that user, opens the community screen from
 * the personal tab, and follows its single button through both of its states: follow, then look
 * around, which opens the community's chat. The same launch intent is then used again to check
 * that a member sees look around at once. Labels are set after asynchronous loads, so each check
 * polls with Stubs.idleUntil instead of asserting straight away.
 */
package com.gardetro.weoa.ui.activity.self.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.activity.UserFragment;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.utils.SystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void attentionJoinsCommunityThenLookAroundOpensItsChat() throws Exception {
        // the stub holds the community group 1000 from its start
        long me = Stubs.register("40400000019", "pw4019");
        // Saving the credentials and user id makes the screen's requests act as this new user.
        SystemSettings.newInstance().save("40400000019", "pw4019");
        SystemSettings.newInstance().setUserId(me);

        // the personal tab's entry opens it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the next line
        // clicks one.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
        host.findViewById(R.id.my_community).performClick();
        // The intent the fragment started is used to build FeedbackActivity, as the system would
        // launch it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        TextView name = (TextView) feedback.findViewById(R.id.tv_feedback_name);
        Button button = (Button) feedback.findViewById(R.id.btn_feedback);
        // Both the community name and the follow label must be loaded before the button is
        // clicked.
        Stubs.idleUntil(() -> "weoa社区".equals(name.getText().toString()) && "关注".equals(button.getText().toString()));

        button.performClick();
        // Following succeeds on the stub, and the label then turns to look around.
        Stubs.idleUntil(() -> "进去看看".equals(button.getText().toString()));
        button.performClick();
        Intent chat = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        // OriginType 1 and Origin 1000 point the chat at community group 1000; the defaults of 0
        // make a missing extra fail.
        assertEquals(1, chat.getShortExtra("OriginType", (short) 0));
        assertEquals(1000L, chat.getLongExtra("Origin", 0));
        // Building the chat checks that it sets up with these extras without throwing.
        Robolectric.buildActivity(MessageChatActivity.class, chat).setup();

        // a member is offered look around at once
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        Button againButton = (Button) again.findViewById(R.id.btn_feedback);
        // Joining was stored on the stub, so a fresh screen from the same intent skips straight to
        // look around.
        Stubs.idleUntil(() -> "进去看看".equals(againButton.getText().toString()));
    }
}
