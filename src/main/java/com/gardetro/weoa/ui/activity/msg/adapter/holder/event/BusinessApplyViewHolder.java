/*
 * Fills a business application card after the AskStatusViewHolder binding: the event's address,
 * its from-to date range formatted by DateUtil, the members string and the content each go into
 * their own TextView.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.BusinessApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

public class BusinessApplyViewHolder extends AskStatusViewHolder {

    private TextView businessAddressTextView;

    private TextView businessDateTextView;

    private TextView businessMembersTextView;

    private TextView applyContentTextView;

    public BusinessApplyViewHolder(Context context, View itemView) {
        super(context, itemView);

        businessAddressTextView = (TextView) itemView.findViewById(R.id.tv_message_business_address);
        businessDateTextView = (TextView) itemView.findViewById(R.id.tv_message_business_date);
        businessMembersTextView = (TextView) itemView.findViewById(R.id.tv_message_business_members);
        applyContentTextView = (TextView) itemView.findViewById(R.id.tv_message_content);
    }

    /**
     * 加载数据
     *
     * @param eventMessage
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        // The cast expects a BusinessApplyEvent; any other event type throws ClassCastException.
        BusinessApplyEvent event = (BusinessApplyEvent) eventMessage.getEvent();

        // With a null event nothing is set, so the four views keep whatever text they already
        // hold.
        if (event != null) {

            // 公干的地点
            String buessinessAddressStr = event.getAddress();
            businessAddressTextView.setText(buessinessAddressStr);

            // 公干的时间
            String businessDateStr = DateUtil.getStartAndStopDate(event.getFromDate(), event.getToDate());
            businessDateTextView.setText(businessDateStr);

            // 公干的成员
            String members = event.getMembers();
            businessMembersTextView.setText(members);

            // 公干的目的
            String businessContentStr = event.getContent();
            applyContentTextView.setText(businessContentStr);
        }

    }
}
