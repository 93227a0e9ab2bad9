/*
 * Shows an outing request with the approval controls from AskGroupViewHolder. After that bind it
 * sets the business cover, a fixed title from resources, and the reason, address and date range
 * from the BusinessApplyEvent. The date range is formatted the same way as in
 * AssignGroupViewHolder, with the text from index 3 onward drawn in red.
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
import com.gardetro.weoa.domain.event.BusinessApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

/**
 * 外出申请类型的Message
 */

public class BusinessGroupViewHolder extends AskGroupViewHolder {

    private ImageView businessCoverImageView;
    private TextView businessTitleTextView;
    private TextView businessTimeTextView;
    private TextView businessContentTextView;
    private TextView businessAddressTextView;

    /**
     * Uses the shared event layout ids: tv_event_conten1 holds the time, conten2 the address and
     * conten3 the reason.
     */
    public BusinessGroupViewHolder(Context context, View view) {
        super(context, view);

        businessCoverImageView = (ImageView) view.findViewById(R.id.imv_event_cover);
        businessTitleTextView = (TextView) view.findViewById(R.id.tv_event_title);
        businessTimeTextView = (TextView) view.findViewById(R.id.tv_event_conten1);
        businessAddressTextView = (TextView) view.findViewById(R.id.tv_event_conten2);
        businessContentTextView = (TextView) view.findViewById(R.id.tv_event_conten3);

    }

    /**
     * The cover is set before the null check, so it shows even for a missing event. The event must
     * be a BusinessApplyEvent. The title comes from a fixed resource, not from an event field.
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        businessCoverImageView.setImageResource(R.drawable.msg_cover_business);

        BusinessApplyEvent businessApplyEvent = (BusinessApplyEvent) eventMessage.getEvent();

        if (businessApplyEvent == null)
            return;

        businessTitleTextView.setText(R.string.msg_business);
        businessContentTextView.setText(context.getString(R.string.msg_reason_colon) + businessApplyEvent.getContent());
        businessAddressTextView.setText(context.getString(R.string.msg_address_colon) + businessApplyEvent.getAddress());
        // getStartAndStopDate joins fromDate and toDate, and the result fills the placeholder in
        // msg_time_colon_s. The red span from index 3 needs the formatted text to be at least 3
        // characters long.
        String time = DateUtil.getStartAndStopDate(businessApplyEvent.getFromDate(), businessApplyEvent.getToDate());
        time = String.format(context.getString(R.string.msg_time_colon_s), time);
        SpannableString spannableString = new SpannableString(time);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        businessTimeTextView.setText(spannableString);
    }
}
