/*
 * Shows a picture comment row: after the shared header is bound, it loads the attachment image
 * into the row, and it shows a percentage text while a transfer is in progress. onProgress shows
 * that text, and onSuccess and onFailure hide it after the parent has switched the header state. A
 * tap on the picture opens PictureBrowseActivity with the attachment path.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.PictureEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片
 * 
 */
public class CommentPictureViewHolder extends CommentHeadViewHolder {

	/**
	 * 图片子view
	 */
	private ImageView commentPictureImageView;
	/**
	 * 图片子view
	 */
	private TextView commentLoadingTextView;

	/**
	 * UIL加载参数
	 */
	protected DisplayImageOptions pictureOptions;

	/**
	 * The image options match the location row: the fail drawable for empty or failing URIs,
	 * memory and disk caching, EXIF rotation and RGB_565 decoding.
	 */
	public CommentPictureViewHolder(Context context, View view) {
		super(context, view);
		this.commentLoadingTextView = (TextView) view
				.findViewById(R.id.tv_message_comment_loading);
		this.commentPictureImageView = (ImageView) view
				.findViewById(R.id.imv_message_comment_picture);
		commentPictureImageView.setOnClickListener(onPictureImageViewClickListener);
		// 显示图片的配置
		pictureOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.msg_icon_picture_display_fail)
				.showImageOnFail(R.drawable.msg_icon_picture_display_fail)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);
		PictureEvent event = (PictureEvent) eventMessage.getEvent();
		if (event != null) {
			Attachment attachment = event.getAttachment();
			String uri = attachment.getPath();
			if (attachment.getType() == 2) {
				uri = "file://" + uri;
			}
			ImageLoader.getInstance().displayImage(uri,
					commentPictureImageView, pictureOptions);
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		this.commentLoadingTextView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		super.onFailure();
		this.commentLoadingTextView.setVisibility(View.GONE);
	}

	@Override
	public void onProgress(int progress) {
		this.commentLoadingTextView.setVisibility(View.VISIBLE);
		// A progress of 75 shows "75%".
		this.commentLoadingTextView.setText(progress + "%");
	}
	
	/**
	 * 图片点击事件监听器
	 */
	private OnClickListener onPictureImageViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads from currentEventMessage, so the tap opens the picture of whichever message
			// was bound last.
			Attachment attachment = ((PictureEvent)currentEventMessage.getEvent()).getAttachment();
			PictureBrowseActivity.start(context, attachment.getPath());
		}
	};
}
