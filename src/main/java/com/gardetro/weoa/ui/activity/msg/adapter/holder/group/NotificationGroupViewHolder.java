/*
 * Binds a notification event to a row: a fixed notification cover, the title, the content prefixed
 * with a localized label, and a sender line. The cover is always set, while the text views are
 * only written when the message carries an event.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.NotificationEvent;

public class NotificationGroupViewHolder extends HeadViewHolder
{
    private ImageView  notificationCoverImageView;
    private TextView   notificationTitleTextView;
    private TextView   notificationFromTextView;
    private TextView   notificationContentTextView;

    public NotificationGroupViewHolder(Context context, View itemView)
    {
        super(context, itemView);
        notificationCoverImageView = (ImageView) itemView.findViewById(R.id.imv_event_cover);
        notificationTitleTextView = (TextView) itemView.findViewById(R.id.tv_event_title);
        notificationFromTextView = (TextView) itemView.findViewById(R.id.tv_event_conten1);
        notificationContentTextView = (TextView) itemView.findViewById(R.id.tv_event_conten2);
    }

    @Override
    public void initEventDate(EventMessage message)
    {
        super.initEventDate(message);
        notificationCoverImageView.setImageResource(R.drawable.msg_cover_notification);
        NotificationEvent event = (NotificationEvent) message.getEvent();
        if(event != null)
        {
            notificationTitleTextView.setText(event.getTitle());
            notificationContentTextView.setText(context.getString(R.string.msg_content_colon) + event.getContent());
            // The department name and the time fill the two placeholders of the localized sender
            // label, in that order; swapping the arguments would swap their places in the row.
            notificationFromTextView.setText(String.format(context.getString(R.string.msg_from_s_s), event.getDepartmentName(), event.getTime()));
        }
    }
}
