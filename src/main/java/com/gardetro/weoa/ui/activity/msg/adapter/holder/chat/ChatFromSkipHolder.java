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

/**
 * show "skip" item
 */
public class ChatFromSkipHolder extends ChatFromBaseHolder {
    private TextView contentTextView;
    private ImageView iconImageView;
    private View skipView;
    private TextView subContentTextView01;
    private TextView subContentTextView02;
    private TextView subContentTextView03;

    public ChatFromSkipHolder(Context context, View baseView) {
        super(context, baseView);
        contentTextView = (TextView) baseView.findViewById(R.id.tv_message_skip_content);
        iconImageView = (ImageView) baseView.findViewById(R.id.imv_message_skip_icon);
        skipView = baseView.findViewById(R.id.layout_skip_content);
        skipView.setOnClickListener(onSkipViewClickListener);
        subContentTextView01 = (TextView) baseView.findViewById(R.id.tv_message_skip_subcontent_01);
        subContentTextView02 = (TextView) baseView.findViewById(R.id.tv_message_skip_subcontent_02);
        subContentTextView03 = (TextView) baseView.findViewById(R.id.tv_message_skip_subcontent_03);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        if (eventMessage != null) {
            SkipEvent skipEvent = (SkipEvent) eventMessage.getEvent();
            if (skipEvent != null) {
                contentTextView.setText(skipEvent.getContent());
                // 显示icon
                String iconUrl = skipEvent.getIcon();
                if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("drawable://")) {
                    iconUrl = iconUrl.substring("drawable://".length(), iconUrl.length());
                    int drawableId = getResourcesIdentifier(iconUrl);
                    if (drawableId != 0) {
                        iconImageView.setImageResource(drawableId);
                    } else {
                        iconImageView.setImageDrawable(null);
                    }
                } else {
                    // Any other value, including an empty or null one, goes to ImageLoader
                    // unchanged.
                    ImageLoader.getInstance().displayImage(iconUrl, iconImageView);
                }
                // show the sub content string 01
                subContentTextView01.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The leading drawable is cleared before each binding, so one from an earlier
                // message does not stay when this one has none. The drawable is looked up only
                // when the line has text.
                if (!TextUtils.isEmpty(skipEvent.getSubContent01())) {
                    subContentTextView01.setText(skipEvent.getSubContent01());
                    if (!TextUtils.isEmpty(skipEvent.getSubContentDrawable01())) {
                        int drawableId = getResourcesIdentifier(skipEvent.getSubContentDrawable01());
                        if (drawableId != 0) {
                            subContentTextView01.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                        }
                    }
                } else {
                    // An empty line gets empty text rather than being hidden; visibility is never
                    // changed here.
                    subContentTextView01.setText("");
                }
                // show the sub content string 02
                subContentTextView02.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Same steps as the first line, for the second pair of text and drawable name.
                if (!TextUtils.isEmpty(skipEvent.getSubContent02())) {
                    subContentTextView02.setText(skipEvent.getSubContent02());
                    if (!TextUtils.isEmpty(skipEvent.getSubContentDrawable02())) {
                        int drawableId = getResourcesIdentifier(skipEvent.getSubContentDrawable02());
                        if (drawableId != 0) {
                            subContentTextView02.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                        }
                    }
                } else {
                    subContentTextView02.setText("");
                }
                // show the sub content string 03
                subContentTextView03.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Same steps again for the third line.
                if (!TextUtils.isEmpty(skipEvent.getSubContent03())) {
                    subContentTextView03.setText(skipEvent.getSubContent03());
                    if (!TextUtils.isEmpty(skipEvent.getSubContentDrawable03())) {
                        int drawableId = getResourcesIdentifier(skipEvent.getSubContentDrawable03());
                        if (drawableId != 0) {
                            subContentTextView03.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                        }
                    }
                } else {
                    subContentTextView03.setText("");
                }
            }
        }
    }

    /**
     * get the resources id from the drawable folder
     *
     * @param name
     * @return
     */
    private int getResourcesIdentifier(String name) {
        // Returns 0 when no drawable of that name exists in this app's package, and callers treat
        // 0 as not found.
        return getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }
}
