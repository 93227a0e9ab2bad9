/*
 * Binds a received picture message by loading its attachment into the image view, with a fallback
 * drawable if loading fails. Tapping the picture opens the gallery built by the base holder.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.PictureEvent;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * show picture message
 */
public class ChatFromPictureHolder extends ChatFromBaseHolder {

    private ImageView pictureImageView;

    public ChatFromPictureHolder(Context context, View baseView) {
        super(context, baseView);
        pictureImageView = (ImageView) baseView.findViewById(R.id.imv_chat_picture);
        // The base listener opens every picture from this conversation, starting at the tapped
        // one.
        pictureImageView.setOnClickListener(onPictureClickListener);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        if (eventMessage != null) {
            PictureEvent pictureEvent = (PictureEvent) eventMessage.getEvent();
            // Unlike the location holder, this one tolerates a missing attachment: the image view
            // is then left as it was.
            if (pictureEvent != null && pictureEvent.getAttachment() != null) {
                Attachment pictureAttachment = pictureEvent.getAttachment();
                String imagePath = pictureAttachment.getPath();
                // 本地图片需要加上file://前缀
                if (pictureAttachment.getType() == 2) {
                    imagePath = "file://" + imagePath;
                }
                // ImageLoaderUtil builds the options, with msg_icon_picture_display_fail shown
                // when the image cannot be loaded.
                ImageLoader.getInstance().displayImage(imagePath, pictureImageView,
                        ImageLoaderUtil.getPictureOptions(true, 0,
                                R.drawable.msg_icon_picture_display_fail));
            }
        }
    }
}
