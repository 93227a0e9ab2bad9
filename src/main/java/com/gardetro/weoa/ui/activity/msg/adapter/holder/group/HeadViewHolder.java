/*
 * Binds the shared header of a group message row: the sender's avatar and title through
 * ShowViewUtil, the receipt date and an unread marker. It also keeps the bound message for later
 * clicks. Tapping the row opens MessageCommentActivity for this message's id. Tapping the avatar
 * opens PictureBrowseActivity on a URL kept in the avatar view's tag. Unlike the find-list header,
 * it sends no lookups for missing senders or groups.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.gardetro.weoa.utils.SystemSettings;

public abstract class HeadViewHolder implements IMessageGroupViewHolder {
    protected Context context;
    protected ImageView iconImageView;
    protected TextView titleTextView;
    protected TextView dateTextView;
    protected TextView tipsTextView;
    protected EventMessage currentEventMessage;

    public HeadViewHolder(Context context, View rootView) {
        this.context = context;
        iconImageView = (ImageView) rootView.findViewById(R.id.imv_message_icon);
        titleTextView = (TextView) rootView.findViewById(R.id.tv_message_title);
        dateTextView = (TextView) rootView.findViewById(R.id.tv_message_date);
        tipsTextView = (TextView) rootView.findViewById(R.id.tv_message_tips);
        iconImageView.setClickable(true);
        iconImageView.setOnClickListener(onHeadViewClickListener);
    }

    /**
     * Subclasses call this first; it sets currentEventMessage, which onViewClick and the approval
     * code read. The date shown is the receipt time, not the creation time.
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        this.currentEventMessage = eventMessage;

        long senderId = eventMessage.getSender();

        ShowViewUtil.setUserView(getContext(), senderId, iconImageView, titleTextView, 200, true);

        dateTextView.setText(DateUtil.getDateDescription(eventMessage.getReceiptTime()));

        // The message id must be numeric, or parseLong throws. The marker is always hidden inside
        // MessageCommentActivity and otherwise shows only for a count above zero.
        long unReadMessageCount = EventMessageDao.findUnReadMessageCount(currentEventMessage.getOriginType(), currentEventMessage.getOrigin(), Long.parseLong(currentEventMessage.getId()), SystemSettings.newInstance().getUserId());
        if (context instanceof MessageCommentActivity) {
            tipsTextView.setVisibility(View.GONE);
        } else {
            tipsTextView.setVisibility(unReadMessageCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts the activity from the context passed in rather than the stored one. It needs a bound
     * message with a numeric id.
     */
    @Override
    public void onViewClick(Context context) {
        long id = Long.parseLong(getCurrentEventMessage().getId());
        MessageCommentActivity.start(context, id);
    }

    /**
     * The URL comes from the avatar view's tag, which is set outside this class; a missing or
     * empty tag makes the tap do nothing.
     */
    private View.OnClickListener onHeadViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                PictureBrowseActivity.start(context, url);
            }
        }
    };

    public Context getContext() {
        return context;
    }

    public EventMessage getCurrentEventMessage() {
        return currentEventMessage;
    }
}
