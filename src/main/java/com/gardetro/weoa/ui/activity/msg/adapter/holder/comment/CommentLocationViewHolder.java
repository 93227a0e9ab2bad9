/*
 * Shows a location comment row: after the shared header is bound, it loads the attachment's map
 * image through the image loader and shows the event's address. A tap on the location area opens
 * LocationShowActivity with the event's latitude, longitude and address, read from the
 * currentEventMessage set by the parent binding.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.LocationEvent;
import com.brivono.map.LocationShowActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 地理位置
 * 
 */
public class CommentLocationViewHolder extends CommentHeadViewHolder {

	private View locationView;

	private ImageView mapImageView;

	private TextView addressTextView;

	/**
	 * UIL加载参数
	 */
	protected DisplayImageOptions locationOptions;

	/**
	 * The image options are built once per holder: empty URIs and load failures both show the fail
	 * drawable, and images are cached in memory and on disk, rotated by EXIF data and decoded as
	 * RGB_565, which uses two bytes per pixel instead of four.
	 */
	public CommentLocationViewHolder(Context context, View view) {
		super(context, view);
		this.mapImageView = (ImageView) view
				.findViewById(R.id.imv_message_comment_location_image);
		this.addressTextView = (TextView) view
				.findViewById(R.id.tv_message_comment_location_address);
		this.locationView = view.findViewById(R.id.layout_message_locaion);
		this.locationView.setOnClickListener(onLocationViewClickListener);

		// 显示图片的配置
		locationOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.msg_icon_picture_display_fail)
				.showImageOnFail(R.drawable.msg_icon_picture_display_fail)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);
		LocationEvent locationEvent = (LocationEvent) eventMessage.getEvent();
		if (locationEvent != null) {
			Attachment attachment = locationEvent.getAttachment();
			String uri = attachment.getPath();
			if (attachment.getType() == 2) {
				uri = "file://" + uri;
			}
			ImageLoader.getInstance().displayImage(uri, mapImageView,
					locationOptions);
			this.addressTextView.setText(locationEvent.getAddress());
		}
	}

	/**
	 * 地理位置信息点击事件监听器
	 */
	private OnClickListener onLocationViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LocationEvent event = (LocationEvent) currentEventMessage
					.getEvent();
			LocationShowActivity.start(context, event.getLatitude(),
					event.getLongitude(), event.getAddress());
		}
	};

	/**
	 * Location rows show no transfer progress.
	 */
	@Override
	public void onProgress(int progress) {
	}
}
