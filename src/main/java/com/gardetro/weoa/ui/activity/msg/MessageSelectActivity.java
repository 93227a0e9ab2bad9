package com.gardetro.weoa.ui.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.fragment.MessageReimburseEventSelectFragment;

/**
 * Picks the reimbursable events of the current user. The chosen message ids come back as
 * "MessageIds".
 */
public class MessageSelectActivity extends ToolbarActivity {

    /**
     * The result is delivered to this support fragment's onActivityResult under requestId.
     */
    public static void startForResult(Fragment fragment, int requestId) {
        Intent intent = new Intent(fragment.getActivity(), MessageSelectActivity.class);
        fragment.startActivityForResult(intent, requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_select);
        setActionBarTitle(R.string.msg_please_select_reimburse_event);
        setCanBackable(true);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fragment_message_select, new MessageReimburseEventSelectFragment());
        ft.commit();
    }
}
