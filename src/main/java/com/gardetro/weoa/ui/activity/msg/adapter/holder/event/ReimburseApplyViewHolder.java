/*
 * Fills a reimbursement-application message row on top of what AskStatusViewHolder binds. The
 * constructor looks up three text views once, and initEventDate writes three things from the
 * message's ReimburseApplyEvent: the total cost, a numbered list of event texts and a numbered
 * list of cost details.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.ReimburseDetail;
import com.gardetro.weoa.domain.ReimburseEvent;
import com.gardetro.weoa.domain.event.ReimburseApplyEvent;

import java.util.List;

/**
 * 报销申请视图持有者
 */
public class ReimburseApplyViewHolder extends AskStatusViewHolder {

    /** 报销总费用文本视图 */
    private TextView reimburseCostTextView;
    /** 报销事件文本视图 */
    private TextView reimburseEventTextView;
    /** 报销明细文本视图 */
    private TextView reimburseDetailTextView;

    public ReimburseApplyViewHolder(Context context, View itemView) {
        super(context, itemView);

        reimburseCostTextView = (TextView) itemView.findViewById(R.id.tv_message_reimburse_total_cost);
        reimburseEventTextView = (TextView) itemView.findViewById(R.id.tv_message_reimburse_event);
        reimburseDetailTextView = (TextView) itemView.findViewById(R.id.tv_message_reimburse_detail);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        // The adapter must hand this holder only messages whose event is a ReimburseApplyEvent;
        // any other event type throws ClassCastException here.
        ReimburseApplyEvent event = (ReimburseApplyEvent) eventMessage.getEvent();
        if (event != null) {

            // The string resource is the format pattern, with the total cost as its only argument.
            reimburseCostTextView.setText(String
                    .format(context.getString(R.string.msg_2f_yuan), event.getTotalCost()));

            List<ReimburseEvent> events = event.getEvents();
            StringBuilder sb = new StringBuilder();
            int no = 1;
            if (events != null && events.size() > 0) {
                int count = events.size();
                ReimburseEvent reimburseEvent;
                for (int i = 0; i < count; i++) {
                    reimburseEvent = events.get(i);
                    // Only type 0 entries get a number, so types 0, 1, 0 with texts A, B, C give
                    // "1.A", "B", "2.C" on separate lines. The "\r\n" separator goes only between
                    // entries, so there is no trailing line break.
                    if (reimburseEvent.getType() == 0) {
                        sb.append(no + ".");
                        no++;
                    }
                    sb.append(reimburseEvent.getText());

                    if (i != count - 1) {
                        sb.append("\r\n");
                    }
                }
            }
            // setText runs even when the list is null or empty, which clears text left from a
            // message previously bound to this row.
            reimburseEventTextView.setText(sb.toString());

            // Numbering and the builder restart so the detail list counts from 1 independently of
            // the event list.
            no = 1;
            List<ReimburseDetail> details = event.getDetails();
            sb = new StringBuilder();

            if (details != null && details.size() > 0) {
                ReimburseDetail reimburseDetail;
                for (int i = 0; i < details.size(); i++) {
                    reimburseDetail = details.get(i);
                    sb.append(no + ".");
                    no++;
                    // Every detail is numbered: usage "Taxi", cost 12.5 and unit "yuan" become
                    // "1.Taxi12.50yuan", with the cost always shown to two decimals.
                    sb.append(String.format("%s%.2f%s", reimburseDetail.getUsage(),
                            reimburseDetail.getCost(), reimburseDetail.getUnit()));
                    if (i != details.size() - 1) {
                        sb.append("\r\n");
                    }
                }
            }
            reimburseDetailTextView.setText(sb.toString());
        }
    }

}
