/*
 * Binds a received red packet message by showing its content text. Tapping the packet area runs
 * the base red packet listener, which checks the packet with the server and then shows a dialog or
 * the detail screen.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.RedPacketEvent;

/**
 * 接收红包消息
 */
public class ChatFromRedPacketHolder extends ChatFromBaseHolder {

    private TextView redPacketContentTextView;
    private View redPacketView;

    public ChatFromRedPacketHolder(Context context, View baseView) {
        super(context, baseView);

        redPacketContentTextView = (TextView) baseView.findViewById(R.id.tv_red_packet_content);
        // 添加点击事件
        redPacketView = baseView.findViewById(R.id.layout_red_packet_content);
        redPacketView.setOnClickListener(onRedPacketViewClickListener);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        if (eventMessage != null) {
            // Casts without a type check, so only red packet messages may be bound here.
            RedPacketEvent redPacketEvent = (RedPacketEvent) eventMessage.getEvent();
            if (redPacketEvent != null) {
                redPacketContentTextView.setText(redPacketEvent.getPacketContent());
            }
        }
    }
}
