/*
 * Builds the list in onResume from the current user's collect records. Each collected message is
 * looked up in the local store, and any not found is skipped, so the list can be shorter than the
 * collection. A tap opens MessageCommentActivity with the message id. A long press opens a
 * one-entry menu dialog that carries the message as its mark. Choosing that entry removes the
 * collect record and rebuilds the list.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.MessageCollectDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageCollect;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageCollectListAdapter;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's collected messages, newest collect first. A tap opens the message with its
 * comments; a long press offers to remove it from the collection.
 */
public class MessageCollectActivity extends ToolbarActivity {

    private ListView collectListView;
    private View emptyView;
    private MessageCollectListAdapter mAdapter;
    /**
     * Holds the last menu dialog shown, so the menu callback can read which message it was opened
     * for.
     */
    private MenuDialogFragment menuDialogFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_collect);
        setActionBarTitle(R.string.msg_my_collect);
        setCanBackable(true);

        collectListView = (ListView) findViewById(R.id.lsv_message_collect);
        emptyView = findViewById(R.id.tv_message_empty);
        collectListView.setOnItemClickListener(onItemClickListener);
        collectListView.setOnItemLongClickListener(onItemLongClickListener);
    }

    @Override
    protected void onResume() {
        // Rebuilding on every resume picks up collects added or removed while this screen was
        // hidden.
        super.onResume();
        initListData();
    }

    private void initListData() {
        // Collect records and messages are both looked up for this owner.
        long owner = SystemSettings.newInstance().getUserId();
        List<EventMessage> messages = new ArrayList<>();
        List<MessageCollect> collects = MessageCollectDao.listCollectIds(owner);
        if (collects != null) {
            for (MessageCollect collect : collects) {
                EventMessage message = EventMessageDao.findMessageById(collect.getMessageId(), owner);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        // A new adapter replaces the old one on each rebuild.
        mAdapter = new MessageCollectListAdapter(this, collectListView, messages);
        collectListView.setAdapter(mAdapter);
        // The empty notice counts found messages, not collect records, so collects whose messages
        // are gone still show the empty view.
        emptyView.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EventMessage message = mAdapter.getItem(position);
            // The message id is held as a String and is parsed as a decimal long for the comment
            // screen.
            MessageCommentActivity.start(getActivity(), Long.parseLong(message.getId()));
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<String> menus = new ArrayList<>();
            menus.add(getString(R.string.msg_delete));
            menuDialogFragment = MenuDialogFragment.build(menus);
            // The row's message rides on the dialog as its mark, since the menu callback gets only
            // the menu position.
            menuDialogFragment.setMark(mAdapter.getItem(position));
            menuDialogFragment.setOnItemClickListener(onMenusItemClickListener);
            menuDialogFragment.show(getFragmentManager(), null);
            return true;
        }
    };

    private AdapterView.OnItemClickListener onMenusItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu has one entry, so the position is not checked and any choice removes the
            // collect.
            EventMessage message = (EventMessage) menuDialogFragment.getMark();
            if (message != null) {
                MessageCollectDao.unCollect(Long.parseLong(message.getId()), SystemSettings.newInstance().getUserId());
                // The list is reloaded from the store instead of edited in the adapter, so the
                // empty notice is updated too.
                initListData();
            }
        }
    };
}
