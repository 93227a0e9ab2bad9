/*
 * Renders a feedback message's title, content and attachment grid on top of what CommentViewHolder
 * binds, calling super.initEventDate first. Attachment clicks are handled by
 * OnAttachmentClickListener.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.FeedbackEvent;
import com.gardetro.weoa.ui.activity.msg.adapter.AttachmentGridAdapter;
import com.gardetro.weoa.ui.activity.msg.listener.OnAttachmentClickListener;

public class FeedbackViewHolder extends CommentViewHolder {
	private TextView feedbackTitleTextView;
	private TextView feedbackContentTextView;
	private GridView attachmentGridView;
	private AttachmentGridAdapter attachmentGridAdapter;
	
	public FeedbackViewHolder(Context context, View v) {
		super(context, v);
		feedbackContentTextView=(TextView) v.findViewById(R.id.tv_feedback_content);
		feedbackTitleTextView=(TextView) v.findViewById(R.id.tv_feedback_title);
		attachmentGridView=(GridView) v.findViewById(R.id.gv_message_attachment);
		
		//设置附件监听器
		attachmentGridView.setOnItemClickListener(new OnAttachmentClickListener(context));
	}
	
	@Override
	public void initEventDate(EventMessage e) {
		super.initEventDate(e);
		FeedbackEvent feedbackEvent=(FeedbackEvent) e.getEvent();
		if(feedbackEvent!=null){
			feedbackContentTextView.setText(feedbackEvent.getContent());
			feedbackTitleTextView.setText(feedbackEvent.getTitle());
			
			//添加附件
			if(feedbackEvent.getAttachments()!=null&&feedbackEvent.getAttachments().size()>0){
				attachmentGridAdapter =new AttachmentGridAdapter(context, attachmentGridView, feedbackEvent.getAttachments());
				attachmentGridView.setAdapter(attachmentGridAdapter);
				
			}else{
				// A new adapter is built on every bind; clearing it when there are no attachments
				// keeps the previous message's grid from showing after a rebind.
				attachmentGridAdapter=null;
				attachmentGridView.setAdapter(null);
			}
		}
	}
	
	
}
