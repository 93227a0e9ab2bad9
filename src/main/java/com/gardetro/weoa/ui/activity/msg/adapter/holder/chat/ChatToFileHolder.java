/*
 * Shows an outgoing file message: an icon, name and size taken from the attachment, a hint that
 * says whether a tap opens or downloads the file, and an upload progress bar. It builds on
 * ChatToBaseHolder's send states. The hint is hidden while sending and shown again once the
 * message is sent. Because showSendFail is not overridden, a failure leaves the hint as sending
 * left it. Progress arrives through the onProgress callback of IMessageSendViewHolder.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.FileEvent;
import com.gardetro.weoa.utils.AttachmentUtil;

import java.io.File;

public class ChatToFileHolder extends ChatToBaseHolder {

	private TextView fileStatusTextView;

	private View fileView;
	private ImageView fileIconImageView;
    private TextView fileNameTextView;
    private TextView fileSizeTextView;
	private ProgressBar fileSendStatusProgressBar;

	public ChatToFileHolder(Context context, View parentView) {
		super(context, parentView);
 		
		fileView = parentView.findViewById(R.id.layout_file_content);
        fileIconImageView = (ImageView) parentView.findViewById(R.id.imv_message_file_icon);
        fileNameTextView = (TextView) parentView.findViewById(R.id.tv_message_file_name);
        fileSizeTextView = (TextView) parentView.findViewById(R.id.tv_message_file_size);
		fileSendStatusProgressBar = (ProgressBar) parentView.findViewById(R.id.pb_file_send_status);

		fileView.setOnClickListener(onFileViewClickListener);
		
		fileStatusTextView = (TextView) parentView.findViewById(R.id.tv_file_status);
	}

	public void initEventDate(EventMessage mEventMessage) {
		super.initEventDate(mEventMessage);
		if (mEventMessage != null) {
			// The cast requires the bound message to carry a FileEvent, so this holder must only
			// be used for file messages.
			FileEvent fileEvent = (FileEvent) mEventMessage.getEvent();
			if (fileEvent != null) {
				// The attachment is used without a null check, so a FileEvent bound here must
				// carry one.
				Attachment attachment = fileEvent.getAttachment();
				fileIconImageView.setImageResource(AttachmentUtil.getFileIcon(attachment));
				fileNameTextView.setText(attachment.getName());
				fileSizeTextView.setText(AttachmentUtil.getFileSize(attachment));
				
				String fullPath = ConExpression.DOWNLOAD_PATH + File.separator + attachment.getName();
				// A non-null result from isAttachmentExists selects the open hint; null selects
				// the download hint.
				fileStatusTextView.setText(AttachmentUtil.isAttachmentExists(attachment) != null ? R.string.msg_click_to_open : R.string.msg_click_to_download);
			}
		}
	}

	@Override
	public void onProgress(int progress) {
		// Values below 100 show the bar and values of 100 or more make it INVISIBLE, which keeps
		// its space in the layout. For example, 40 shows the bar and 100 hides it.
		fileSendStatusProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.INVISIBLE);
		fileSendStatusProgressBar.setProgress(progress);
	}

	@Override
	protected void showSending() {
		super.showSending();
		// The hint is hidden while the file uploads. It comes back only through showSendSuccess,
		// not through a failure.
		fileStatusTextView.setVisibility(View.GONE);
	}
	
	@Override
	protected void showSendSuccess() {
		super.showSendSuccess();
		// Once the file is sent, the hint set in initEventDate becomes visible again.
		fileStatusTextView.setVisibility(View.VISIBLE);
	}

}
