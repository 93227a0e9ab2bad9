/*
 * Shows an outgoing location message as a map image loaded with Universal Image Loader using
 * rounded-corner options, plus the address text. The avatar and send-state handling come from
 * ChatToBaseHolder. The image source is the attachment's path, turned into a file URI when the
 * attachment type marks it as local.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.LocationEvent;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatToLocationHolder extends ChatToBaseHolder {

	private ImageView mapImageView;
	private TextView addressTextView;
	
	private View locationView;

	public ChatToLocationHolder(Context context, View parentView) {
		super(context, parentView);

		mapImageView = (ImageView) parentView.findViewById(R.id.imv_message_comment_location_image);
		addressTextView = (TextView) parentView.findViewById(R.id.tv_message_comment_location_address);
		
		locationView = parentView.findViewById(R.id.layout_message_locaion);
		locationView.setOnClickListener(onLocationViewClickListener);
	}

	@Override
	public void initEventDate(EventMessage mEventMessage) {
		super.initEventDate(mEventMessage);
		if (mEventMessage != null) {
			// The cast requires a LocationEvent. When the event is null, the image and address
			// from the previous binding stay in place.
			LocationEvent locationEvent = (LocationEvent) mEventMessage.getEvent();
			if (locationEvent != null) {
				Attachment attachment = locationEvent.getAttachment();
				// The attachment is used without a null check, so every LocationEvent bound here
				// must carry one.
				String path = attachment.getPath();
				// type 2: local file path
				if (attachment.getType() == 2) {
					path = "file://" + path;
				}
				ImageLoader.getInstance().displayImage(path, mapImageView, ImageLoaderUtil.getRoundCornerOptions(true, 10));
				addressTextView.setText(locationEvent.getAddress());
			}
		}
	}

}
