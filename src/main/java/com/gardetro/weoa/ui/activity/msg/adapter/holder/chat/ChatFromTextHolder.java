/*
 * Binds a received text message by turning its text into a spannable string with EmojiUtil and
 * showing it in the text view, beside the sender header from the base holder.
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

/**
 * show text message
 */
public class ChatFromTextHolder extends ChatFromBaseHolder {

    private TextView contentTextView;

    public ChatFromTextHolder(Context context, View baseView) {
        super(context, baseView);
        contentTextView = (TextView) baseView.findViewById(R.id.tv_chat_text);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        if (eventMessage != null) {
            // Casts without a type check, so only text messages may be bound here. A null event
            // leaves the previous text in place.
            TextEvent textEvent = (TextEvent) eventMessage.getEvent();
            if (textEvent != null) {
                SpannableString spannableString = EmojiUtil.getExpressionString(getContext(), textEvent.getText());
                contentTextView.setText(spannableString);
            }
        }
    }
}
