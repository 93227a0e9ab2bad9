/*
 * Fills a leave-request card. After AskGroupViewHolder binds its part, it sets a fixed cover image
 * and reads the VacateApplyEvent to show the leave type as the title, the reason behind a label,
 * and the start-to-stop range with its tail in red.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.VacateApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

/**
 * 请假组显示单元
 */
public class VacateGroupViewHolder extends AskGroupViewHolder {

    private ImageView vacateCoverImageView;
    private TextView vacateTitleTextView;
    private TextView vacateTimeTextView;
    private TextView vacateContentTextView;
    
    
    public VacateGroupViewHolder(Context context, View convertView) {
        super(context, convertView);
       
        // The first content view holds the time range and the second holds the reason.
        vacateCoverImageView=(ImageView) convertView.findViewById(R.id.imv_event_cover);
        vacateTitleTextView=(TextView) convertView.findViewById(R.id.tv_event_title);
        vacateTimeTextView=(TextView) convertView.findViewById(R.id.tv_event_conten1);
        vacateContentTextView=(TextView) convertView.findViewById(R.id.tv_event_conten2);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        // Parent binding runs first; this class only adds the leave-specific views on top.
        super.initEventDate(eventMessage);
        vacateCoverImageView.setImageResource(R.drawable.msg_cover_vacate);
        // Other event types make this cast throw; a null event changes only the cover, and the
        // three text views keep whatever they last showed.
        VacateApplyEvent anEvent=(VacateApplyEvent) eventMessage.getEvent();
        if(anEvent!=null)
        {
            vacateTitleTextView.setText(anEvent.getVacateType());
            vacateContentTextView.setText(context.getString(R.string.msg_reason_colon)+anEvent.getContent());
            String timeText=DateUtil.getStartAndStopTime(anEvent.getFromDate(), anEvent.getToDate());
            // When the time text is empty, the time view is cleared.
            if(!TextUtils.isEmpty(timeText))
            {
                timeText=String.format(context.getString(R.string.msg_time_colon_s), timeText);
                SpannableString ss=new SpannableString(timeText);
                // The range is inserted through the msg_time_colon_s format string; the first
                // three characters of the result keep the view's color and the rest turns red.
                ss.setSpan(new ForegroundColorSpan(Color.RED), 3, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vacateTimeTextView.setText(ss);
            }
            else
            {
                vacateTimeTextView.setText("");
            }
        }
    }
}
