/*
 * Shows an outgoing red packet message: its content text sits inside a block that has a click
 * listener. The avatar and send states come from ChatToBaseHolder.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.RedPacketEvent;

public class ChatToRedPacketHolder extends ChatToBaseHolder {

	private TextView redPacketContentTextView;
	
	private View redPacketView;

	public ChatToRedPacketHolder(Context context, View parentView) {
		super(context, parentView);
		redPacketContentTextView = (TextView) parentView.findViewById(R.id.tv_red_packet_content);
		redPacketView = parentView.findViewById(R.id.layout_red_packet_content);
		redPacketView.setOnClickListener(onRedPacketViewClickListener);
	}

	public void initEventDate(EventMessage mEventMessage) {
		super.initEventDate(mEventMessage);
		if (mEventMessage != null) {
			// The cast requires a RedPacketEvent. A null event leaves the text from the previous
			// binding on screen.
			RedPacketEvent event = (RedPacketEvent) mEventMessage.getEvent();
			if (event != null) {
				redPacketContentTextView.setText(event.getPacketContent());
			}
		}
	}

	
}
