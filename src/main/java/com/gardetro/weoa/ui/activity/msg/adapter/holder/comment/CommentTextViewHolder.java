/*
 * Shows a plain text comment row: after the shared header is bound, EmojiUtil builds a
 * SpannableString from the event text, and that string is shown in the comment text view.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.comment;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.TextEvent;
import com.gardetro.weoa.utils.EmojiUtil;

/**
 * 文本
 * 
 */
public class CommentTextViewHolder extends CommentHeadViewHolder {

	private TextView commentTextTextView;

	public CommentTextViewHolder(Context context, View view) {
		super(context, view);
		this.commentTextTextView = (TextView) view
				.findViewById(R.id.tv_message_comment_text);
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);
		TextEvent event = (TextEvent) eventMessage.getEvent();
		if (event != null) {
			SpannableString spannableString = EmojiUtil.getExpressionString(
					context, event.getText());
			this.commentTextTextView.setText(spannableString);
		}
	}

	/**
	 * Text rows have no transfer progress to show, so this method is left empty.
	 */
	@Override
	public void onProgress(int progress) {
	}

}
