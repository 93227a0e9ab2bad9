/*
 * Feeds a chat ListView with EventMessage rows, one row layout for each pair of message kind and
 * direction. getItemViewType turns an event type code and the sender id into one of twelve ids.
 * When ListView has no view to reuse, getView asks ViewHolderFactory for one matching that id,
 * then binds the ChatBaseHolder in its tag and decides whether the row shows its timestamp.
 * findPosition finds a message by its marking, and the show methods then push send success,
 * failure or progress to that row while it is on screen.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageSendViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.ViewHolderFactory;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatBaseHolder;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

/*
 * 1.文本 TYPE_TO_TXT | TYPE_FROM_TXT
 * 2.图片 TYPE_TO_PICTURE | TYPE_FROM_PICTURE
 * 3.文件 TYPE_TO_FILE | TYPE_FROM_FILE
 * 4.位置 TYPE_TO_LOCATION | TYPE_FROM_LOCATION
 * 5.红包 TYPE_TO_RED_PACKET | TYPE_FROM_RED_PACKET
 * 6.消息 TYPE_TO_SKIP | TYPE_FROM_SKIP
 */
public class MessageChatListAdapter extends ArrayAdapter<EventMessage> {
    /**
     * The ids run from 0 to 11 without gaps, because ListView needs each view type to be at least
     * 0 and below getViewTypeCount. Even ids are rows the current user sent and odd ids are rows
     * from others.
     */
    public static final int TYPE_TO_TXT = 0; // 文本
    public static final int TYPE_FROM_TXT = 1;// 文本
    public static final int TYPE_TO_PICTURE = 2; // 图片
    public static final int TYPE_FROM_PICTURE = 3; // 图片
    public static final int TYPE_TO_FILE = 4; // 文件
    public static final int TYPE_FROM_FILE = 5; // 文件
    public static final int TYPE_TO_LOCATION = 6; // 位置
    public static final int TYPE_FROM_LOCATION = 7; // 位置
    public static final int TYPE_TO_RED_PACKET = 8; // 红包
    public static final int TYPE_FROM_RED_PACKET = 9; // 红包
    public static final int TYPE_TO_SKIP = 10; // 消息
    public static final int TYPE_FROM_SKIP = 11; // 消息

    /**
     * Reassigned on every bind in getView, so it only refers to the row bound most recently.
     */
    private ChatBaseHolder holder;
    /**
     * Kept so the show methods can reach the row views now on screen.
     */
    private ListView listView;
    /**
     * Must cover the twelve TYPE_ ids above. Adding a type means raising this count, or ListView
     * rejects the new id.
     */
    private static final int TYPE_COUNT = 12;

    /**
     * The layout passed to the superclass is not what getView shows, since rows come from
     * ViewHolderFactory.
     */
    public MessageChatListAdapter(ListView lv, Context context, List<EventMessage> list) {
        super(context, R.layout.fragment_message_chat_user_from_text, list);
        listView = lv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventMessage eventMessage = getItem(position);
        if (eventMessage != null) {
            if (convertView == null) {
                // The factory is keyed by the view type id, not the raw event type. A recycled
                // view that ListView hands in therefore always has the layout for this position's
                // id.
                convertView = ViewHolderFactory.getInstance(getContext()).getMessageChatViewByType(getItemViewType(position));
                if (convertView == null) { // 当处理的不包括后台传递过来的消息类型时，就在后台记录一下就可以了，事实上不能再崩溃了，应该不让程序崩溃
                    System.out.println("converView=null");
                    // A blank view with no tag. Unknown event types get id -1, which ListView
                    // treats as not recyclable, so such a placeholder is not handed back for
                    // another row.
                    return new View(getContext());
                }
            }
            // A view without a ChatBaseHolder tag is returned unbound.
            if (convertView.getTag() != null) {
                holder = (ChatBaseHolder) convertView.getTag();
                holder.initEventDate(eventMessage);
                // The first row always shows its time. Each later row shows it only when DateUtil
                // finds its receipt time not close to the row above, so if rows 4 and 5 are close
                // in time, row 5 hides its timestamp.
                if (position == 0) {
                    holder.setTimeViewVisiable(true);
                } else {
                    EventMessage preEventMessage = getItem(position - 1);
                    boolean isClose = DateUtil.isCloseEnough(preEventMessage.getReceiptTime(), eventMessage.getReceiptTime());
                    holder.setTimeViewVisiable(!isClose);
                }
            }
        }
        return convertView;
    }

    /*
    * 根据消息类型和发送方标识来判断该布局是文本、图片、文件还是红包等，以及他们的发送方或者接收方
    * 文本 TYPE_TO_TXT | TYPE_FROM_TXT
    * 图片 TYPE_TO_PICTURE | TYPE_FROM_PICTURE
    * 文件 TYPE_TO_FILE | TYPE_FROM_FILE
    * 地址 TYPE_TO_LOCATION | TYPE_FROM_LOCATION
    * 红包 TYPE_TO_RED_PACKET | TYPE_FROM_RED_PACKET
    * 消息 TYPE_TO_SKIP | TYPE_FROM_SKIP
    */
    @Override
    public int getItemViewType(int position) {
        // Stays -1 for any event type not in the switch, which ListView reads as a row it must not
        // recycle.
        int type = -1;
        EventMessage eventMessage = getItem(position);
        int eventType = eventMessage.getType();
        switch (eventType) {
            case 60003:
                //信息的发送者id是当前用户（自己的id），这种为发送方
                if (eventMessage.getSender() == (SystemSettings.newInstance().getUserId())) {
                    type = TYPE_TO_TXT;
                } else {
                    type = TYPE_FROM_TXT;
                }
                break;
            case 60006:
                // A 60006 message from the logged-in user gives id 2, and one from anyone else
                // gives 3. The other cases follow the same pattern.
                if (eventMessage.getSender() == (SystemSettings.newInstance().getUserId())) {
                    type = TYPE_TO_PICTURE;
                } else {
                    type = TYPE_FROM_PICTURE;
                }
                break;
            case 60000:
                if (eventMessage.getSender() == (SystemSettings.newInstance().getUserId())) {
                    type = TYPE_TO_FILE;
                } else {
                    type = TYPE_FROM_FILE;
                }
                break;
            case 60001:
                if (eventMessage.getSender() == (SystemSettings.newInstance().getUserId())) {
                    type = TYPE_TO_LOCATION;
                } else {
                    type = TYPE_FROM_LOCATION;
                }
                break;
            case 60002:
                if (eventMessage.getSender() == (SystemSettings.newInstance().getUserId())) {
                    type = TYPE_TO_RED_PACKET;
                } else {
                    type = TYPE_FROM_RED_PACKET;
                }
                break;
            case 70001:
                if (eventMessage.getSender() == (SystemSettings.newInstance().getUserId())) {
                    type = TYPE_TO_SKIP;
                } else {
                    type = TYPE_FROM_SKIP;
                }
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    // 根据消息标识查找其在列表中的位置，找不到时返回-1
    public int findPosition(String marking) {
        // A linear scan that returns the first match. marking must not be null, and rows whose
        // marking is null never match.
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
        // Rows that are scrolled off or not laid out get no update.
        IMessageSendViewHolder holder = getHolder(pos);
        if (holder != null) {
            holder.onSuccess();
        }
    }

    public void showFailure(int pos) {
        IMessageSendViewHolder holder = getHolder(pos);
        if (holder != null) {
            holder.onFailure();
        }
    }

    public void showProgress(int pos, int progress) {
        IMessageSendViewHolder holder = getHolder(pos);
        if (holder != null) {
            holder.onProgress(progress);
        }
    }

    private IMessageSendViewHolder getHolder(int pos) {
        IMessageSendViewHolder holder = null;
        // Only rows between the first and last visible positions have a child view to look up.
        if (listView != null && pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition()) {
            // Converts the adapter position to a child index of the ListView. For example, pos 12
            // with first visible 10 and one header gives child 3.
            int index = (pos - listView.getFirstVisiblePosition()) + listView.getHeaderViewsCount();
            if (index < listView.getChildCount() && index >= 0) {
                View itemView = listView.getChildAt(index);
                // A row whose tag is not a holder of the checked kind gives null, and the callers
                // then do nothing.
                if (itemView.getTag() != null && itemView.getTag() instanceof IMessageDetailListViewHolder) {
                    holder = (IMessageSendViewHolder) itemView.getTag();
                }
            }
        }
        return holder;
    }
}
