/*
 * Shows an outgoing picture message by loading the attachment's image into a single clickable
 * view. The options come from ImageLoaderUtil.getPictureOptions, and the avatar and send states
 * come from ChatToBaseHolder.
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

public class ChatToPictureHolder extends ChatToBaseHolder {

	private ImageView pictureImageView;

	public ChatToPictureHolder(Context context, View parentView) {
		super(context, parentView);
		pictureImageView = (ImageView) parentView.findViewById(R.id.imv_chat_picture);
		pictureImageView.setOnClickListener(onPictureClickListener);
	}

	public void initEventDate(EventMessage mEventMessage) {
		super.initEventDate(mEventMessage);
		if (mEventMessage != null) {
			PictureEvent pictureEvent = (PictureEvent) mEventMessage.getEvent();
			// Both the event and its attachment are checked here. If either is null, the view
			// keeps whatever image it showed before.
			if (pictureEvent != null && pictureEvent.getAttachment() != null) {
                Attachment attachment = pictureEvent.getAttachment();
                String path = attachment.getPath();
                // type 2: local file path
                if (attachment.getType() == 2) {
                	path = "file://" + path;
				}
				// R.drawable.msg_icon_picture_display_fail is handed to the options together with
				// true and 0.
				ImageLoader.getInstance().displayImage(path, pictureImageView, ImageLoaderUtil.getPictureOptions(true, 0, R.drawable.msg_icon_picture_display_fail));
			}
		}
	}

}
