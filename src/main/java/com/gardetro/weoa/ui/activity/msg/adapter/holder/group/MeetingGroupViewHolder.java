/*
 * Binds a meeting summary event to a row with a fixed meeting cover, a title, labelled content and
 * address lines, and a time range. The labelled lines are built by concatenating a localized label
 * with the event value, and the time line is formatted from the start and end dates and then
 * partly colored red. The cover is set before the null check, so even a message without an event
 * shows the meeting picture.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.MeetingSummaryEvent;
import com.gardetro.weoa.utils.DateUtil;

public class MeetingGroupViewHolder extends HeadViewHolder
{
    private ImageView  meetingCoverImageView;
    private TextView   meetingTitleTextView;
    private TextView   meetingTimeTextView;
    private TextView   meetingContentTextView;
    private TextView   meetingAddressTextView;

    public MeetingGroupViewHolder(Context context, View itemView)
    {
        super(context, itemView);
        meetingCoverImageView = (ImageView) itemView.findViewById(R.id.imv_event_cover);
        meetingTitleTextView = (TextView) itemView.findViewById(R.id.tv_event_title);
        meetingTimeTextView = (TextView) itemView.findViewById(R.id.tv_event_conten1);
        meetingAddressTextView = (TextView) itemView.findViewById(R.id.tv_event_conten2);
        meetingContentTextView = (TextView) itemView.findViewById(R.id.tv_event_conten3);
    }

    @Override
    public void initEventDate(EventMessage message)
    {
        super.initEventDate(message);
        meetingCoverImageView.setImageResource(R.drawable.msg_cover_meeting);
        MeetingSummaryEvent event = (MeetingSummaryEvent) message.getEvent();
        if(event != null)
        {
            meetingTitleTextView.setText(event.getTitle());
            meetingContentTextView.setText(context.getString(R.string.msg_content_colon) + event.getContent());
            meetingAddressTextView.setText(context.getString(R.string.msg_address_colon) + event.getWhere());
            // The start and end dates go through DateUtil to form one range string, which fills
            // the single placeholder of the localized time label.
            String timeStr = String.format(context.getString(R.string.msg_time_colon_s), DateUtil.getStartAndStopTime(event.getFromDate(), event.getToDate()));
            SpannableString ssString = new SpannableString(timeStr);
            // The red span covers index 3 to the end, leaving the first three characters in the
            // default color; the formatted text must be at least three characters long or setSpan
            // throws.
            ssString.setSpan(new ForegroundColorSpan(Color.RED), 3, timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            meetingTimeTextView.setText(ssString);
        }
    }
}
