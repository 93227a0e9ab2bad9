/*
 * Shows a file comment row: after the shared header is bound, it fills in the file icon, name,
 * size and a status line, and turns taps on the file area into open or download actions.
 * initEventDate calls the parent first, so currentEventMessage, which the click listener reads, is
 * already set. onProgress swaps the status line for a percentage text while a transfer runs, and
 * onSuccess and onFailure hide that text again after the parent has switched the header state.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.FileEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.AttachmentUtil;

import java.io.File;

/**
 * 文件
 * 
 */
public class CommentFileViewHolder extends CommentHeadViewHolder {

	/**
	 * 文件子view
	 */
	private View fileView;
	/**
	 * 文件子view
	 */
	private ImageView fileIconImageView;
	/**
	 * 文件子view
	 */
	private TextView fileNameTextView;
	/**
	 * 文件子view
	 */
	private TextView fileSizeTextView;
	/**
	 * 文件子view
	 */
	private TextView commentLoadingTextView;
	/**
	 * 文件子view
	 */
	private TextView fileStatusTextView;

	public CommentFileViewHolder(Context context, View view) {
		super(context, view);
		this.fileView = view.findViewById(R.id.layout_message_file);
		this.fileIconImageView = (ImageView) view
				.findViewById(R.id.imv_message_file_icon);
		this.fileNameTextView = (TextView) view
				.findViewById(R.id.tv_message_file_name);
		this.fileSizeTextView = (TextView) view
				.findViewById(R.id.tv_message_file_size);
		// The listener field is assigned by its initializer right after super returns and before
		// this body runs, so it is already non-null when attached here.
		this.fileView.setOnClickListener(onFileViewClickListener);
		this.commentLoadingTextView = (TextView) view
				.findViewById(R.id.tv_message_file_loading);
		this.fileStatusTextView = (TextView) view
				.findViewById(R.id.tv_file_status);
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);
		FileEvent fileEvent = (FileEvent) eventMessage.getEvent();
		if (fileEvent != null) {
			Attachment attachment = fileEvent.getAttachment();
			this.fileIconImageView.setImageResource(AttachmentUtil
					.getFileIcon(attachment));
			this.fileNameTextView.setText(attachment.getName());
			this.fileSizeTextView.setText(AttachmentUtil
					.getFileSize(attachment));
			String filePath = ConExpression.DOWNLOAD_PATH + File.separator
					+ attachment.getName();
			// The label matches the click handler: when isAttachmentExists returns a path, a tap
			// opens the file; otherwise a tap starts a download.
			this.fileStatusTextView
					.setText(AttachmentUtil.isAttachmentExists(attachment) != null ? R.string.msg_click_to_open
							: R.string.msg_click_to_download);
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		this.commentLoadingTextView.setVisibility(View.GONE);
		this.fileStatusTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure() {
		super.onFailure();
		// Only the progress text is hidden here; the status line keeps the visibility onProgress
		// gave it.
		this.commentLoadingTextView.setVisibility(View.GONE);
	}

	@Override
	public void onProgress(int progress) {
		this.commentLoadingTextView.setVisibility(View.VISIBLE);
		this.commentLoadingTextView.setText(progress + "%");
		// A progress of 42 shows "42%" and hides the status line so the percentage takes its
		// place; isShown also requires the view's ancestors to be visible.
		if (this.fileStatusTextView.isShown()) {
			this.fileStatusTextView.setVisibility(View.GONE);
		}
	}

	private OnClickListener onFileViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			FileEvent event = (FileEvent) currentEventMessage.getEvent();
			Attachment attachment = event.getAttachment();
			// Taps do nothing when there is no attachment or its type is not 1.
			if (attachment == null || attachment.getType() != 1) {
				return;
			}
			String path = AttachmentUtil.isAttachmentExists(attachment);
			if (path != null) {
				Intent intent = AttachmentUtil.openFile(context, path);
				if (intent != null) {
					context.startActivity(intent);
				}
			} else {
				// A return of -1 from startDownloadingFile counts as failure and shows the
				// msg_please_enable_download_manager text; any other value shows the start message
				// followed by the file name.
				if (AttachmentUtil.startDownloadingFile(context, attachment) != -1) {
					// 提示文件文件开始下载
					ContextHelper.showInfo(context, context
							.getString(R.string.msg_start_download)
							+ attachment.getName());
				} else {
					ContextHelper.showInfo(context, context
							.getString(R.string.msg_please_enable_download_manager));
				}
			}
		}
	};
}
