/*
 * Binds an information event to a list row: after the inherited binding runs, it shows the event's
 * text and, when the event carries attachments, the first one as a cover picture loaded
 * asynchronously through Universal Image Loader. Visibility is set explicitly on both branches
 * because a reused row may otherwise still show the previous message's views.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.InformationEvent;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InformationGroupViewHolder extends ToolbarViewHolder
{
    private TextView   informationContentTextView;
    private ImageView  informationCoverImageView;

    public InformationGroupViewHolder(Context context, View itemView)
    {
        super(context, itemView);
        informationContentTextView = (TextView) itemView.findViewById(R.id.tv_information_content);
        informationCoverImageView = (ImageView) itemView.findViewById(R.id.imv_information_cover);
    }

    @Override
    public void initEventDate(EventMessage message)
    {
        super.initEventDate(message);
        InformationEvent event = (InformationEvent) message.getEvent();
        if(event != null)
        {
            // An empty or null content hides the text view entirely so it takes no space; the text
            // is still set, so a reused row never keeps old content.
            informationContentTextView.setVisibility(TextUtils.isEmpty(event.getContent()) ? View.GONE : View.VISIBLE);
            informationContentTextView.setText(event.getContent());
            List<Attachment> imageList = event.getAttachments();
            if(imageList != null && imageList.size() > 0)
            {
                informationCoverImageView.setVisibility(View.VISIBLE);
                // Only the first attachment is shown, so a list of three pictures still yields one
                // cover; a failed load falls back to the picture-fail drawable given in the
                // display options.
                Attachment attachment = imageList.get(0);
                ImageLoader.getInstance().displayImage(attachment.getPath(), informationCoverImageView, ImageLoaderUtil.getPictureOptions(true, 0, R.drawable.msg_icon_picture_display_fail));
            }
            else
            {
                informationCoverImageView.setVisibility(View.GONE);
            }
        }
    }
}
