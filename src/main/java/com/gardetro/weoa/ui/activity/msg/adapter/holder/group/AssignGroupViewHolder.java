/*
 * Shows an assignment message on top of SureGroupViewHolder's bind. It sets the assignment cover
 * and the complete status icon, then fills the title, matter, responsible users and date range
 * from the AssignApplyEvent. The time line is built from a string resource and drawn in red from
 * index 3 to its end.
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
import com.gardetro.weoa.domain.event.AssignApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

/**
 * 指派类型的Message
 */

public class AssignGroupViewHolder extends SureGroupViewHolder {

    private ImageView assignCoverImageView;
    private TextView assignTitleTextView;
    private TextView assignTimeTextView;
    private TextView assignContentTextView;
    private TextView assignTargetUserTextView;

    public AssignGroupViewHolder(Context context, View view) {
        super(context, view);

        assignCoverImageView = (ImageView) view.findViewById(R.id.imv_event_cover);
        assignTitleTextView = (TextView) view.findViewById(R.id.tv_event_title);
        assignTimeTextView = (TextView) view.findViewById(R.id.tv_event_conten1);
        assignTargetUserTextView = (TextView) view.findViewById(R.id.tv_event_conten2);
        assignContentTextView = (TextView) view.findViewById(R.id.tv_event_conten3);
    }

    /**
     * The cover and status icon are set before the null-event check, so they apply even when the
     * event is missing. The status image replaces whatever image an earlier bind step chose; its
     * visibility is left as that step set it.
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        assignCoverImageView.setImageResource(R.drawable.msg_cover_assign);
        statusImageView.setImageResource(R.drawable.msg_icon_status_complete);

        // The event must be an AssignApplyEvent, or the cast throws ClassCastException.
        AssignApplyEvent assignApplyEvent = (AssignApplyEvent) eventMessage.getEvent();

        if (assignApplyEvent == null)
            return;

        assignContentTextView.setText(context.getString(R.string.msg_matter_colon) + assignApplyEvent.getContent());
        assignTitleTextView.setText(assignApplyEvent.getTitle());
        assignTargetUserTextView.setText(context.getString(R.string.msg_responsible_colon) + assignApplyEvent.getTargetUserNames());

        // The formatted text must be at least 3 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        String time = DateUtil.getStartAndStopDate(assignApplyEvent.getStartDate(), assignApplyEvent.getStopDate());
        time = String.format(context.getString(R.string.msg_time_colon_s), time);
        SpannableString spannableString = new SpannableString(time);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        assignTimeTextView.setText(spannableString);
    }

}
