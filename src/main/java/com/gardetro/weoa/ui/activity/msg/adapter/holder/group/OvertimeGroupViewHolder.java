/*
 * Binds an overtime application to a row: it builds on the inherited binding, then sets a fixed
 * overtime cover, uses the overtime type as the title, prefixes the reason with a localized label,
 * and shows the from–to time range with its value part in red. The time formatting and
 * highlighting steps are the same as in the meeting holder.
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
import com.gardetro.weoa.domain.event.OvertimeApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

public class OvertimeGroupViewHolder extends AskGroupViewHolder
{
    private ImageView   overtimeCoverImageView;
    private TextView    overtimeTitleTextView;
    private TextView    overtimeTimeTextView;
    private TextView    overtimeContentTextView;

    public OvertimeGroupViewHolder(Context context, View itemView)
    {
        super(context, itemView);
        overtimeCoverImageView = (ImageView) itemView.findViewById(R.id.imv_event_cover);
        overtimeTitleTextView = (TextView) itemView.findViewById(R.id.tv_event_title);
        overtimeTimeTextView = (TextView) itemView.findViewById(R.id.tv_event_conten1);
        overtimeContentTextView = (TextView) itemView.findViewById(R.id.tv_event_conten2);
    }

    @Override
    public void initEventDate(EventMessage message)
    {
        super.initEventDate(message);
        overtimeCoverImageView.setImageResource(R.drawable.msg_cover_overtime);
        OvertimeApplyEvent event = (OvertimeApplyEvent) message.getEvent();
        if(event != null)
        {
            // The overtime type string serves as the title, not a free-text subject.
            overtimeTitleTextView.setText(event.getOvertimeType());
            overtimeContentTextView.setText(context.getString(R.string.msg_reason_colon) + event.getContent());
            // The range comes from DateUtil.getStartAndStopTime, the time-based variant, whereas
            // the product holder uses the date-only variant.
            String timeStr = String.format(context.getString(R.string.msg_time_colon_s), DateUtil.getStartAndStopTime(event.getFromDate(), event.getToDate()));
            SpannableString ssString = new SpannableString(timeStr);
            // Coloring starts at index 3, so the first three characters stay uncolored; a
            // formatted string shorter than three characters would make setSpan throw.
            ssString.setSpan(new ForegroundColorSpan(Color.RED), 3, timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            overtimeTimeTextView.setText(ssString);
        }
    }
}
