/*
 * Binds EventMessage rows to a ListView, one layout per event type. Views are made by
 * ViewHolderFactory, and data is pushed into the IMessageDetailListViewHolder held in each view's
 * tag. getItemViewType and the types array decide which recycled view ListView passes back, so the
 * factory layout and the type id must match for the tag cast in getView to hold.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情列表的适配器，每种消息类型对应一种条目布局
 */
@Deprecated
public class MessageDetailListAdapter extends ArrayAdapter<EventMessage> {
    private IMessageDetailListViewHolder holder;
    /**
     * The index in this array is the view type id. There are 18 entries, so 18 view types, and
     * their order defines the ids.
     */
    private int[] types = new int[]{
            30001,
            30004,
            30005,
            10000,
            10001,
            10003,
            10002,
            20001,
            50004,
            60002,
            30003,
            30002,
            10005,
            70001,
            30006,
            50001,
            10006,
            600668
    };

    /**
     * Starts empty with the given layout id, which getView itself does not use.
     */
    public MessageDetailListAdapter(Context context, int resource) {
        super(context, resource, new ArrayList<EventMessage>());
    }

    public MessageDetailListAdapter(Context context, List<EventMessage> EventMessages) {
        super(context, R.layout.activity_message_detail_list_item_notification, EventMessages);
    }

    /**
     * An empty adapter using the notification item layout.
     */
    public MessageDetailListAdapter(Context context) {
        this(context, R.layout.activity_message_detail_list_item_notification);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventMessage eventMessage = getItem(position);
        if (eventMessage != null) {
            if (convertView == null) {
                // Only new views are built here. A recycled view already has the layout for this
                // row's type id.
                convertView = ViewHolderFactory.getInstance(getContext()).getMessageDetailViewByType(eventMessage.getType());
            }
            holder = (IMessageDetailListViewHolder) convertView.getTag();
            holder.initEventDate(eventMessage);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        EventMessage eventMessage = getItem(position);
        int eventType = eventMessage.getType();
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            if (type == eventType) {
                return i;
            }
        }
        // Event types not in the array fall back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each array entry.
        return types.length;
    }

}
