/*
 * Binds a received file message: it shows the attachment's icon, name and size, and a status line
 * saying whether a tap will open or download the file. Tapping the file area runs the base file
 * listener, which makes the same existence check, so the label and the action agree at bind time.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.FileEvent;
import com.gardetro.weoa.utils.AttachmentUtil;

import java.io.File;

/**
 * The file view holder
 */
public class ChatFromFileHolder extends ChatFromBaseHolder {

    private ImageView fileIconImageView;
    private TextView fileNameTextView;
    private TextView fileSizeTextView;
    private TextView fileStatusTextView;
    private View fileView;

    public ChatFromFileHolder(Context context, View baseView) {
        super(context, baseView);
        fileView = baseView.findViewById(R.id.layout_file_content);

        fileIconImageView = (ImageView) baseView.findViewById(R.id.imv_message_file_icon);
        fileNameTextView = (TextView) baseView.findViewById(R.id.tv_message_file_name);
        fileSizeTextView = (TextView) baseView.findViewById(R.id.tv_message_file_size);

        // Opens the file if it exists locally, otherwise starts a download.
        fileView.setOnClickListener(onFileViewClickListener);

        fileStatusTextView = (TextView) baseView.findViewById(R.id.tv_file_status);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        if (eventMessage != null) {
            // The cast assumes this holder is only bound to file messages.
            FileEvent fileEvent = (FileEvent) eventMessage.getEvent();
            if (fileEvent != null) {
                // The attachment is used without a null check, so a file event must carry one.
                Attachment fileAttachment = fileEvent.getAttachment();
                fileIconImageView.setImageResource(AttachmentUtil.getFileIcon(fileAttachment));
                fileNameTextView.setText(fileAttachment.getName());
                fileSizeTextView.setText(AttachmentUtil.getFileSize(fileAttachment));
                String downloadFilePath = ConExpression.DOWNLOAD_PATH + File.separator +
                        fileAttachment.getName();
                // The label is chosen only when the row is bound. After a download finishes it
                // still says download until the row is bound again.
                int fileStatusId = AttachmentUtil.isAttachmentExists(fileAttachment) != null ?
                        R.string.msg_click_to_open : R.string.msg_click_to_download;
                fileStatusTextView.setText(fileStatusId);
            }
        }
    }
}
