/*
 * Chooses the fragment from the "OriginType" extra: 1 gives the group fragment, and any other
 * value, including the default 0, gives the user fragment. The fragment goes into
 * R.id.fragment_message_chat through the platform fragment manager. It may register an
 * OnGetReceiverListener to be told which group a share goes to. If it implements Backable, it gets
 * the first say on the back key.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.ToolbarViewHolder;
import com.gardetro.weoa.ui.activity.msg.fragment.MessageChatGroupFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.MessageChatUserFragment;
import com.gardetro.weoa.ui.activity.msg.listener.OnGetReceiverListener;
import com.gardetro.weoa.ui.listener.Backable;

import java.util.ArrayList;

/**
 * One conversation: a group timeline for originType 1, a one-to-one chat otherwise.
 */
public class MessageChatActivity extends ToolbarActivity {

    /**
     * Kept so onBackPressed can offer the back key to it.
     */
    private Fragment chatFragment;
    /**
     * Registered by the fragment. When none is set, a picked group is dropped.
     */
    private OnGetReceiverListener onGetReceiverListener;

    public static void start(Context context, short originType, long origin) {
        Intent intent = new Intent(context, MessageChatActivity.class);
        intent.putExtra("OriginType", originType);
        intent.putExtra("Origin", origin);
        context.startActivity(intent);
    }

    public void setOnGetReceiverListener(OnGetReceiverListener onGetReceiverListener) {
        this.onGetReceiverListener = onGetReceiverListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);
        setCanBackable(true);

        short originType = getIntent().getShortExtra("OriginType", (short) 0);
        long origin = getIntent().getLongExtra("Origin", 0);
        if (originType == 1) {
            chatFragment = MessageChatGroupFragment.newInstance(origin, originType);
        } else {
            chatFragment = MessageChatUserFragment.newInstance(origin, originType);
        }

        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fragment_message_chat, chatFragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes from a group card's share button, which picks one group to share to.
        if (requestCode == ToolbarViewHolder.REQUEST_RECEIVER) {
            // The dialog is stopped for every result of this request, a cancel included, so it
            // does not outlive the picker.
            ContextHelper.stopProgressDialog();
            // Result code 1 is the group-selection result of ActivityContacts, and only the first
            // returned group is used.
            if (resultCode == 1 && data != null) {
                Group group = ((ArrayList<Group>) data.getSerializableExtra("groups")).get(0);
                if (group != null && onGetReceiverListener != null) {
                    onGetReceiverListener.onGetReceiver(group.getId());
                }
            }
        }
        // Every result, handled here or not, still reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A true return means the fragment handled the key, and the activity stays open.
        if (chatFragment instanceof Backable && ((Backable) chatFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
