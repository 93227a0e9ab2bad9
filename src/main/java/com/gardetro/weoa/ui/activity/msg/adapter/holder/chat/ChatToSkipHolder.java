package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatToSkipHolder extends ChatToBaseHolder {
	
	private ImageView iconImageView;
	private TextView contentTextView;
	private View skipView;
	private TextView subContentTextView01;
	private TextView subContentTextView02;
	private TextView subContentTextView03;

	public ChatToSkipHolder(Context context, View parentView) {
		super(context, parentView);
		
		contentTextView = (TextView) parentView.findViewById(R.id.tv_message_skip_content);
		iconImageView = (ImageView) parentView.findViewById(R.id.imv_message_skip_icon);
		
		skipView = parentView.findViewById(R.id.layout_skip_content);
		skipView.setOnClickListener(onSkipViewClickListener);
		
		subContentTextView01 = (TextView) parentView.findViewById(R.id.tv_message_skip_subcontent_01);
		subContentTextView02 = (TextView) parentView.findViewById(R.id.tv_message_skip_subcontent_02);
		subContentTextView03 = (TextView) parentView.findViewById(R.id.tv_message_skip_subcontent_03);
	}

	public void initEventDate(EventMessage mEventMessage) {
		super.initEventDate(mEventMessage);
		if (mEventMessage != null) {
			// The cast requires a SkipEvent. A null event leaves every field from the previous
			// binding in place.
			SkipEvent skipEvent = (SkipEvent) mEventMessage.getEvent();
			if (skipEvent != null) {
				contentTextView.setText(skipEvent.getContent());
				// The icon string is used without a null check, so a bound SkipEvent must carry
				// one.
				String icon = skipEvent.getIcon();
				if (icon.startsWith("drawable://")) {
					icon = icon.substring("drawable://".length(), icon.length());
					int id = getResourcesIdentifier(icon);
					// An id of 0 means no such drawable, and the icon is cleared.
					if (id != 0) {
						iconImageView.setImageResource(id);
					} else {
						iconImageView.setImageDrawable(null);
					}
				} else {
					// Any icon string without the prefix is passed to the image loader unchanged.
					ImageLoader.getInstance().displayImage(icon, iconImageView);
				}
				// Clearing first means that an unknown or empty drawable name leaves the line with
				// no drawable, not the one from a previous binding.
				subContentTextView01.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// Empty text blanks the line and skips its drawable entirely; a drawable name is
				// only used when the line has text.
				if (!TextUtils.isEmpty(skipEvent.getSubContent01())) {
					subContentTextView01.setText(skipEvent.getSubContent01());
					if (!TextUtils.isEmpty(skipEvent.getSubContentDrawable01())) {
						int id = getResourcesIdentifier(skipEvent.getSubContentDrawable01());
						if (id != 0) {
							subContentTextView01.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
						}
					}
				} else {
					subContentTextView01.setText("");
				}
				// The second sub-line follows the same steps: clear, then set text and drawable,
				// or blank it.
				subContentTextView02.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if (!TextUtils.isEmpty(skipEvent.getSubContent02())) {
					subContentTextView02.setText(skipEvent.getSubContent02());
					if (!TextUtils.isEmpty(skipEvent.getSubContentDrawable02())) {
						int id = getResourcesIdentifier(skipEvent.getSubContentDrawable02());
						if (id != 0) {
							subContentTextView02.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
						}
					}
				} else {
					subContentTextView02.setText("");
				}
				// The third sub-line follows the same steps.
				subContentTextView03.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if (!TextUtils.isEmpty(skipEvent.getSubContent03())) {
					subContentTextView03.setText(skipEvent.getSubContent03());
					if (!TextUtils.isEmpty(skipEvent.getSubContentDrawable03())) {
						int id = getResourcesIdentifier(skipEvent.getSubContentDrawable03());
						if (id != 0) {
							subContentTextView03.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
						}
					}
				} else {
					subContentTextView03.setText("");
				}
			}
		}
	}
	
	/**
	 * Turns a name such as "ic_demo" into an R.drawable id by looking it up at runtime in this
	 * app's package. The name has to match a packaged resource exactly, without a file extension.
	 */
	private int getResourcesIdentifier(String fileName) {
		return getContext().getResources().getIdentifier(fileName, "drawable", getContext().getPackageName());
	}

}
