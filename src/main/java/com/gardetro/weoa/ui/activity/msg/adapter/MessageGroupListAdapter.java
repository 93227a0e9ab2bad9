/*
 * Shows group messages in a ListView with a row layout per event type from ViewHolderFactory,
 * binding each through the IMessageDetailListViewHolder in the view's tag. getItemViewType gives
 * the index of the event type in the types array, or the ignore value for others, and
 * getViewTypeCount must equal that array's length. getHolder lets a caller reach the group holder
 * of an on-screen row, and onClickListener routes a click to the holder set as the clicked view's
 * tag.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.ViewHolderFactory;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.IMessageGroupViewHolder;

import java.util.List;

/**
 * 群组界面消息的显示
 */
public class MessageGroupListAdapter extends ArrayAdapter<EventMessage> {
    /**
     * Set in getView to the holder bound most recently.
     */
    private IMessageDetailListViewHolder holder;
    /**
     * The index in this array is the view type id, and there are 15 entries. Unlisted event types
     * are not recycled.
     */
    private int[] types = new int[]{
            30001,
            30004,
            30005,
            10001,
            10003,
            10002,
            20001,
            60002,
            10005,
            70001,
            600668,
            10006,
            30006,
            30002,
            30003
    };

    /**
     * Used by getHolder to find rows that are on screen.
     */
    private ListView listView;


    public MessageGroupListAdapter(ListView lv, Context context, List<EventMessage> EventMessages) {
        super(context, R.layout.activity_message_detail_list_item_notification, EventMessages);
        listView = lv;
    }

    /**
     * Does nothing for a view whose tag is null or is not a group holder.
     */
    private View.OnClickListener onClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof IMessageGroupViewHolder) {
                IMessageGroupViewHolder holder = (IMessageGroupViewHolder) tag;
                holder.onViewClick(getContext());
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventMessage eventMessage = getItem(position);
        if (eventMessage != null) {
            if (convertView == null) {
                // Built from the raw event type, and a null result is handled below.
                convertView = ViewHolderFactory.getInstance(getContext()).getMessageGroupViewByType(eventMessage.getType());
            }
            if (convertView != null) {
                Object object = convertView.getTag();
                // A view without a tag is returned unbound.
                if (object != null) {
                    holder = (IMessageDetailListViewHolder) object;
                    holder.initEventDate(eventMessage);
                }
            } else {
                // A blank untagged view replaces a missing layout, so getView never returns null
                // for a non-null item.
                convertView = new View(getContext());
            }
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
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public int getViewTypeCount() {
        return types.length;
    }

    /**
     * pos is an adapter position. Returns null for rows outside the visible range or whose tag is
     * not a group holder.
     */
    public IMessageGroupViewHolder getHolder(int pos) {
        IMessageGroupViewHolder holder = null;
        if (listView != null && pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition()) {
            // For pos 8 with first visible 6 and two headers, the child index is 4.
            int index = (pos - listView.getFirstVisiblePosition()) + listView.getHeaderViewsCount();
            if (index < listView.getChildCount() && index >= 0) {
                View itemView = listView.getChildAt(index);
                if (itemView.getTag() != null && itemView.getTag() instanceof IMessageGroupViewHolder) {
                    holder = (IMessageGroupViewHolder) itemView.getTag();
                }
            }
        }
        return holder;
    }
}
