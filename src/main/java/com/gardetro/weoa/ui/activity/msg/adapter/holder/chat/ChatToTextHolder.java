/*
 * Shows an outgoing text message: EmojiUtil.getExpressionString turns its text into a
 * SpannableString, which is then set on the content view. The avatar and send states come from
 * ChatToBaseHolder.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.TextEvent;
import com.gardetro.weoa.utils.EmojiUtil;

public class ChatToTextHolder extends ChatToBaseHolder {

	private TextView contentTextView;

	public ChatToTextHolder(Context context, View parentView) {
		super(context, parentView);
		contentTextView = (TextView) parentView.findViewById(R.id.tv_chat_text);
	}

	public void initEventDate(EventMessage mEventMessage) {
		super.initEventDate(mEventMessage);
		if (mEventMessage != null) {
			// The cast requires a TextEvent. A null event leaves the previous text on screen.
			TextEvent textEvent = (TextEvent) mEventMessage.getEvent();
			if (textEvent != null) {
				SpannableString spannableString = EmojiUtil.getExpressionString(getContext(), textEvent.getText());
				contentTextView.setText(spannableString);
			}
		}
	}

}
