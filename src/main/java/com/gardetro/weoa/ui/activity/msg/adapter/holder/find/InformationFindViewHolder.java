/*
 * Renders an information message in the detail list: CommentViewHolder's bind runs first, then
 * this class fills the text body and attachments. With exactly one attachment, its image loads
 * into a single ImageView. With two or more, a fresh AttachmentGridAdapter fills the grid, whose
 * item taps go to OnAttachmentClickListener. With none, both views are hidden.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.InformationEvent;
import com.gardetro.weoa.ui.activity.msg.adapter.AttachmentGridAdapter;
import com.gardetro.weoa.ui.activity.msg.listener.OnAttachmentClickListener;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InformationFindViewHolder extends CommentViewHolder {

    private TextView informationContentTextView;
    private GridView attachmentGridView;
    private AttachmentGridAdapter attachmentGridAdapter;
    private ImageView singleAttachmentImageView;

    public InformationFindViewHolder(Context context, View view) {
        super(context, view);
        informationContentTextView = (TextView) view.findViewById(R.id.tv_information_content);
        attachmentGridView = (GridView) view.findViewById(R.id.gv_message_attachment);
        attachmentGridView.setOnItemClickListener(new OnAttachmentClickListener(context));
        singleAttachmentImageView = (ImageView) view.findViewById(R.id.imv_message_single_attachment);
    }

    /**
     * The event must be an InformationEvent, or the cast throws ClassCastException. A null event
     * returns early, before any visibility update, so the body views keep whatever state they
     * already had.
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        InformationEvent informationEvent = (InformationEvent) eventMessage.getEvent();

        if (informationEvent == null)
            return;

        // Null or empty content hides the text view. setText still runs, so hidden text never
        // lingers from an earlier bind.
        informationContentTextView.setVisibility(TextUtils.isEmpty(informationEvent.getContent()) ? View.GONE : View.VISIBLE);
        informationContentTextView.setText(informationEvent.getContent());

        if (informationEvent.getAttachments() != null && informationEvent.getAttachments().size() > 0) {
            // Example: a list of 1 takes the single-image branch and a list of 3 the grid branch.
            // Each branch sets both views' visibility, so a reused view does not keep the previous
            // layout.
            if (informationEvent.getAttachments().size() == 1) {
                attachmentGridView.setVisibility(View.GONE);
                singleAttachmentImageView.setVisibility(View.VISIBLE);
                Attachment attachment = informationEvent.getAttachments().get(0);
                ImageLoader.getInstance().displayImage(attachment.getPath(), singleAttachmentImageView, ImageLoaderUtil.getPictureOptions(true, 0));
            } else {
                attachmentGridView.setVisibility(View.VISIBLE);
                singleAttachmentImageView.setVisibility(View.GONE);
                // A new adapter is built on each bind rather than updating the old one, so the
                // grid always shows this message's list.
                attachmentGridAdapter = new AttachmentGridAdapter(context, attachmentGridView, informationEvent.getAttachments());
                attachmentGridView.setAdapter(attachmentGridAdapter);
            }
        } else {
            attachmentGridView.setVisibility(View.GONE);
            singleAttachmentImageView.setVisibility(View.GONE);
        }


    }

}
