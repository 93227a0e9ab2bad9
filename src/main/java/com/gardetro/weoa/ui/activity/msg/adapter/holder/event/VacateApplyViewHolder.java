/*
 * Binds a leave-application message row on top of AskStatusViewHolder. It shows the leave type, a
 * date line, an optional phone number and the application text, all from the message's
 * VacateApplyEvent.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.VacateApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

/**
 * 请假申请视图持有者
 */
public class VacateApplyViewHolder extends AskStatusViewHolder {

    /** 请假类型文本视图 */
    private TextView vacateTypeTextView;
    /** 请假日期文本视图 */
    private TextView vacateDateTextView;
    /** 请假电话文本视图 */
    private TextView vacatePhoneTextView;
    /** 申请内容文本视图 */
    private TextView applyContentTextView;

    public VacateApplyViewHolder(Context context, View itemView) {
        super(context, itemView);

        vacateTypeTextView = (TextView) itemView.findViewById(R.id.tv_message_vacate_type);
        vacateDateTextView = (TextView) itemView.findViewById(R.id.tv_message_vacate_date);
        vacatePhoneTextView = (TextView) itemView.findViewById(R.id.tv_message_vacate_phone);
        applyContentTextView = (TextView) itemView.findViewById(R.id.tv_message_content);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        // The adapter must give this holder only messages carrying a VacateApplyEvent; another
        // event type throws ClassCastException.
        VacateApplyEvent event = (VacateApplyEvent) eventMessage.getEvent();
        if (event != null) {
            vacateTypeTextView.setText(event.getVacateType());

            // The resource is the pattern for three values in this order: the start-and-stop text
            // built by DateUtil from the two dates, the days and the hours.
            String dateString = String.format
                    (context.getString(R.string.msg_s_total_d_days_d_hours),
                            DateUtil.getStartAndStopTime(event.getFromDate(), event.getToDate()),
                            event.getDays(), event.getHours());

            vacateDateTextView.setText(dateString);

            // An empty or null phone number hides the view with GONE. The other branch sets
            // VISIBLE again because a recycled row may have been hidden for an earlier message.
            if (TextUtils.isEmpty(event.getPhoneNum())) {
                vacatePhoneTextView.setVisibility(View.GONE);
            } else {
                vacatePhoneTextView.setVisibility(View.VISIBLE);
                vacatePhoneTextView.setText(event.getPhoneNum());
            }
            applyContentTextView.setText(event.getContent());
        }

    }
}
