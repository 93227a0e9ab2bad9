/*
 * Binds a product research application to a row: fixed product cover, product name as title,
 * labelled content and department lines, and a start–stop period whose text after the first three
 * characters is drawn in red. The period comes from DateUtil.getStartAndStopDate, which takes the
 * event's start and stop dates rather than from/to times, so the fields read here differ from
 * those in the meeting and overtime holders. Binding runs after the inherited binding of the base
 * class.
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
import com.gardetro.weoa.domain.event.ProductResearchApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

public class ProductResearchGroupViewHolder extends AskGroupViewHolder
{
    private ImageView productCoverImageView;
    private TextView  productTitleTextView;
    private TextView  productTimeTextView;
    private TextView  productDepartmentTextView;
    private TextView  productContentTextView;

    public ProductResearchGroupViewHolder(Context context, View itemView)
    {
        super(context, itemView);
        productCoverImageView = (ImageView) itemView.findViewById(R.id.imv_event_cover);
        productTitleTextView = (TextView) itemView.findViewById(R.id.tv_event_title);
        productTimeTextView = (TextView) itemView.findViewById(R.id.tv_event_conten1);
        productDepartmentTextView = (TextView) itemView.findViewById(R.id.tv_event_conten2);
        productContentTextView = (TextView) itemView.findViewById(R.id.tv_event_conten3);
    }

    @Override
    public void initEventDate(EventMessage message)
    {
        super.initEventDate(message);
        productCoverImageView.setImageResource(R.drawable.msg_cover_product);
        ProductResearchApplyEvent event = (ProductResearchApplyEvent) message.getEvent();
        if(event != null)
        {
            productTitleTextView.setText(event.getProductName());
            // Each labelled line is the localized label plus the raw value; a null value is
            // appended as the text "null" by string concatenation.
            productContentTextView.setText(context.getString(R.string.msg_content_colon) + event.getContent());
            productDepartmentTextView.setText(context.getString(R.string.msg_department_colon) + event.getDepartment());
            String timeStr = String.format(context.getString(R.string.msg_time_colon_s), DateUtil.getStartAndStopDate(event.getStartDate(), event.getStopDate()));
            SpannableString ssString = new SpannableString(timeStr);
            // Index 3 is the fixed start of the red span, so the formatted label must be at least
            // three characters long.
            ssString.setSpan(new ForegroundColorSpan(Color.RED), 3, timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productTimeTextView.setText(ssString);
        }
    }
}
