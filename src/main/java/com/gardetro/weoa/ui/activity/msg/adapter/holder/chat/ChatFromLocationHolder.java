/*
 * Binds a received location message. It loads the map snapshot attachment into a rounded image and
 * shows the address. Tapping the block opens the location screen through the base listener.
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

/**
 * show the location view
 */
public class ChatFromLocationHolder extends ChatFromBaseHolder {

    private ImageView mapImageView;
    private TextView addressTextView;
    private View locationView;

    public ChatFromLocationHolder(Context context, View baseView) {
        super(context, baseView);
        mapImageView = (ImageView) baseView.findViewById(R.id.imv_message_comment_location_image);
        addressTextView = (TextView) baseView.findViewById(R.id.tv_message_comment_location_address);
        locationView = baseView.findViewById(R.id.layout_message_locaion);
        // 添加点击事件
        locationView.setOnClickListener(onLocationViewClickListener);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        if (eventMessage != null) {
            // Casts without a type check, so this holder must only be given location messages. The
            // attachment is also used without a null check.
            LocationEvent locationEvent = (LocationEvent) eventMessage.getEvent();
            if (locationEvent != null) {
                Attachment mapAttachment = locationEvent.getAttachment();
                String imagePath = mapAttachment.getPath();
                // 本地图片需要加上file://前缀
                if (mapAttachment.getType() == 2) {
                    imagePath = "file://" + imagePath;
                }
                // ImageLoader loads the image into mapImageView asynchronously, using round-corner
                // options built with the arguments true and 10.
                ImageLoader.getInstance().displayImage(imagePath,
                        mapImageView, ImageLoaderUtil.getRoundCornerOptions(true, 10));
                addressTextView.setText(locationEvent.getAddress());
            }
        }
    }
}
