/*
 * Lists EventMessage comments in a ListView, giving each of four event types its own row layout
 * from ViewHolderFactory. getItemViewType maps an event type to its index in the types array,
 * which ListView uses to hand back a view of the same layout, and getView binds the tag holder of
 * that view. After findPosition locates a message by marking, the show methods forward send
 * success, failure and progress to that row's CommentHolder while it is on screen.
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
import com.gardetro.weoa.ui.activity.msg.adapter.holder.comment.CommentHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 做评论界面消息的显示
 */
public class MessageCommentListAdapter extends ArrayAdapter<EventMessage> {
    /**
     * Set in getView to the holder being bound.
     */
    private IMessageDetailListViewHolder holder;
    /**
     * The array index is the view type id, so 60001 is id 3. The array length is the view type
     * count, so a new entry extends both.
     */
    private int[] types = new int[]{
            60003,

            60006,

            60000,

            60001
    };
    private ListView listView;


    public MessageCommentListAdapter(ListView lv, Context context, List<EventMessage> EventMessages) {
        super(context, R.layout.activity_message_comment_list_item_text, EventMessages);
        listView = lv;
    }

    /**
     * Starts with an empty list, so the adapter shows no rows until items are added.
     */
    public MessageCommentListAdapter(ListView lv, Context context) {
        this(lv, context, new ArrayList<EventMessage>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventMessage eventMessage = getItem(position);
        if (eventMessage != null) {
            if (convertView == null) {
                // Asks the factory with the raw event type. The returned view must carry its
                // holder in its tag, because the line below casts it.
                convertView = ViewHolderFactory.getInstance(getContext()).getMessageCommentViewByType(eventMessage.getType());
                if (convertView == null) {
                    // An untagged placeholder used when the factory gives no view for the type.
                    return new View(getContext());
                }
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
        // Unlisted event types are not recycled, so they never share views with listed types.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public int getViewTypeCount() {
        return types.length;
    }

    // 根据消息标识查找其在列表中的位置，找不到时返回-1
    public int findPosition(String marking) {
        // Returns the first match, and marking must not be null.
        for (int i = 0; i < getCount(); i++) {
            EventMessage eventMessage = getItem(i);
            if (marking.equals(eventMessage.getMarking())) {
                return i;
            }
        }
        return -1;
    }

    // 只更新当前可见条目对应的holder
    public void showSuccess(int pos) {
        // A null holder means the row is not on screen, so the call is dropped.
        CommentHolder holder = getCommentHolder(pos);
        if (holder != null) {
            holder.onSuccess();
        }
    }

    public void showFailure(int pos) {
        CommentHolder holder = getCommentHolder(pos);
        if (holder != null) {
            holder.onFailure();
        }
    }

    public void showProgress(int pos, int progress) {
        CommentHolder holder = getCommentHolder(pos);
        if (holder != null) {
            holder.onProgress(progress);
        }
    }

    private CommentHolder getCommentHolder(int pos) {
        CommentHolder holder = null;
        if (listView != null && pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition()) {
            // Maps the adapter position to a child index. For example, pos 5 with first visible 3
            // and no header gives child 2.
            int index = (pos - listView.getFirstVisiblePosition()) + listView.getHeaderViewsCount();
            if (index < listView.getChildCount() && index >= 0) {
                View itemView = listView.getChildAt(index);
                holder = (CommentHolder) itemView.getTag();
            }
        }
        return holder;
    }

}
