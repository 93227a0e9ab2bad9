/*
 * Binds a reimbursement application to a row: fixed reimbursement cover, type description as
 * title, a total cost line with its amount in red, a summary of up to three expense lines, and a
 * fixed prompt to open the detail. The expense summary is built in a StringBuilder after a
 * localized label, numbering only entries of type 0.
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
import com.gardetro.weoa.domain.ReimburseEvent;
import com.gardetro.weoa.domain.event.ReimburseApplyEvent;

import java.util.List;

public class ReimburseGroupViewHolder extends AskGroupViewHolder
{
    private ImageView  reimburseCoverImageView;
    private TextView   reimburseTitleTextView;
    private TextView   reimburseCostTextView;
    private TextView   reimburseEventTextView;
    private TextView   reimburseMoreTextView;

    public ReimburseGroupViewHolder(Context context, View itemView)
    {
        super(context, itemView);
        reimburseCoverImageView = (ImageView) itemView.findViewById(R.id.imv_event_cover);
        reimburseTitleTextView = (TextView) itemView.findViewById(R.id.tv_event_title);
        reimburseCostTextView = (TextView) itemView.findViewById(R.id.tv_event_conten1);
        reimburseEventTextView = (TextView) itemView.findViewById(R.id.tv_event_conten2);
        reimburseMoreTextView = (TextView) itemView.findViewById(R.id.tv_event_conten3);
    }

    @Override
    public void initEventDate(EventMessage message)
    {
        super.initEventDate(message);
        reimburseCoverImageView.setImageResource(R.drawable.msg_cover_reimburse);
        ReimburseApplyEvent event = (ReimburseApplyEvent) message.getEvent();
        if(event != null)
        {
            reimburseTitleTextView.setText(event.getTypeDescription());
            // The total cost fills the format placeholder of the localized label; the span at
            // index 3 then colors everything after the first three characters.
            String costText = String.format(context.getString(R.string.msg_total_cost_colon_f), event.getTotalCost());
            SpannableString ssString = new SpannableString(costText);
            ssString.setSpan(new ForegroundColorSpan(Color.RED), 3, costText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reimburseCostTextView.setText(ssString);
            List<ReimburseEvent> events = event.getEvents();
            StringBuilder eventSb = new StringBuilder();
            eventSb.append(context.getString(R.string.msg_event_colon));
            if(events != null && events.size() > 0)
            {
                // At most three entries are shown, so a list of seven yields three lines, and an
                // empty or null list leaves only the label.
                int eventSize = events.size() < 3 ? events.size() : 3;
                for(int i = 0, orderIndex = 1; i < eventSize; i++)
                {
                    ReimburseEvent item = events.get(i);
                    // Only type 0 entries get a number and only they advance the counter: for
                    // types 0, 1, 0 with texts a, b, c the lines read "1.a", "b", "2.c".
                    if(item.getType() == 0)
                    {
                        eventSb.append(orderIndex++ + ".");
                    }
                    eventSb.append(item.getText());
                    // Lines are joined with a carriage return and line feed, with none after the
                    // last one.
                    if(i != (eventSize - 1)){ eventSb.append("\r\n");}
                }
            }
            reimburseEventTextView.setText(eventSb.toString());
        }
        // Set outside the null check, so the detail prompt appears even when the message has no
        // event.
        reimburseMoreTextView.setText(context.getText(R.string.click_to_see_detail));
    }
}
