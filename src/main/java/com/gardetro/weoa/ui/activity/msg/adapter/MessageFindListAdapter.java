/*
 * Shows find-list EventMessage rows built by ViewHolderFactory and binds each through the holder
 * in the view's tag. Only event type 30004 has a listed view type, id 0, and getViewTypeCount is
 * 1.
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
 * 给发现界面做的数据适配
 */
public class MessageFindListAdapter extends ArrayAdapter<EventMessage> {
    private IMessageDetailListViewHolder holder;
    /**
     * The index is the view type id, so with one entry 30004 maps to 0.
     */
    private int[] types = new int[]{
            30004,
    };

    public MessageFindListAdapter(Context context, int resource) {
        super(context, resource, new ArrayList<EventMessage>());
    }

    public MessageFindListAdapter(Context context, List<EventMessage> EventMessages) {
        super(context, R.layout.fragment_home_find_list_item_information, EventMessages);
    }

    /**
     * Starts empty with the information item layout.
     */
    public MessageFindListAdapter(Context context) {
        this(context, R.layout.fragment_home_find_list_item_information);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventMessage eventMessage = getItem(position);
        if (eventMessage != null) {
            if (convertView == null) {
                // The layout depends on the raw event type. Recycled views skip this step and are
                // rebound below.
                convertView = ViewHolderFactory.getInstance(getContext()).getMessageFindViewByType(eventMessage.getType());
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
        // Unlisted event types fall back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return types.length;
    }

}
