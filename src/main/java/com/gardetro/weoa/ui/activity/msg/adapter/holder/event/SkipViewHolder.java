/*
 * Shows a message row that opens another activity when tapped. initEventDate stores the SkipEvent
 * in currentEvent and fills the content, the icon and two optional sub-lines, and the click
 * listener later reads that same field to build an explicit Intent. Icons and sub-line drawables
 * are resolved by resource name through getResourcesIdentifier, and any other icon string goes to
 * Universal Image Loader.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 跳转事件视图持有者
 */
public class SkipViewHolder extends HeadViewHolder {

    /** 内容文本视图 */
    private TextView contentTextView;
    /** 图标图像视图显示 */
    private ImageView iconImageView;
    /** 跳转布局视图 */
    private View skipView;
    /** 子内容文本视图1 */
    private TextView subContentTextView01;
    /** 子内容文本视图2 */
    private TextView subContentTextView02;

    /** 当前事件信息 */
    private SkipEvent currentEvent;

    public SkipViewHolder(Context context, View itemView) {
        super(context, itemView);

        contentTextView = (TextView) itemView.findViewById(R.id.tv_message_skip_content);

        iconImageView = (ImageView) itemView.findViewById(R.id.imv_message_skip_icon);

        skipView = itemView.findViewById(R.id.layout_message_skip);
        // The listener field is set by its initializer, which Java runs after super() returns and
        // before this constructor body, so it is already non-null here.
        skipView.setOnClickListener(onClickListener);

        subContentTextView01 = (TextView) itemView.findViewById(R.id.tv_message_skip_subcontent_01);
        subContentTextView02 = (TextView) itemView.findViewById(R.id.tv_message_skip_subcontent_02);
    }

    /** 点击事件监听器 */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_message_skip:
                    // Taps before any event has been bound, or on a message without an event, are
                    // ignored.
                    if (currentEvent == null) {
                        return;
                    }
                    String packageName = currentEvent.getPackageName();
                    String activityName = currentEvent.getActivityName();
                    // Both names are needed for an explicit Intent; if either is empty the tap
                    // does nothing.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName(packageName, activityName);

                            // The target activity reads the extras under the keys "Event",
                            // "Origin" and "OriginType". Passing currentEvent compiles only
                            // because SkipEvent is Serializable or Parcelable.
                            intent.putExtra("Event", currentEvent);
                            intent.putExtra("Origin", currentEventMessage.getOrigin());
                            intent.putExtra("OriginType", currentEventMessage.getOriginType());
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        // Replaced on every bind, so a tap always acts on the event of the message this recycled
        // row now shows.
        currentEvent = (SkipEvent) eventMessage.getEvent();
        if (currentEvent != null) {
            contentTextView.setText(currentEvent.getContent());

            String iconSrc = currentEvent.getIcon();
            if (iconSrc.startsWith("drawable://")) {
                iconSrc = iconSrc.substring("drawable://".length(), iconSrc.length());
                int id = getResourcesIdentifier(iconSrc);
                if (id != 0) iconImageView.setImageResource(id);
                else iconImageView.setImageDrawable(null);
            } else {
                // Any other value is handed to ImageLoader as an image URI and loaded into the
                // view asynchronously.
                ImageLoader.getInstance().displayImage(iconSrc, iconImageView);
            }

            // Text and drawable are reset first so a recycled row shows nothing when this event
            // has no first sub-line. The drawable is added only alongside non-empty text and only
            // when its name resolves.
            subContentTextView01.setText(null);
            subContentTextView01.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!TextUtils.isEmpty(currentEvent.getSubContent01())) {
                subContentTextView01.setText(currentEvent.getSubContent01());
                if (!TextUtils.isEmpty(currentEvent.getSubContentDrawable01())) {
                    int id = getResourcesIdentifier(currentEvent.getSubContentDrawable01());
                    if (id != 0) {
                        subContentTextView01.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
                    }
                }
            }

            subContentTextView02.setText(null);
            subContentTextView02.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!TextUtils.isEmpty(currentEvent.getSubContent02())) {
                subContentTextView02.setText(currentEvent.getSubContent02());
                if (!TextUtils.isEmpty(currentEvent.getSubContentDrawable02())) {
                    int id = getResourcesIdentifier(currentEvent.getSubContentDrawable02());
                    if (id != 0) {
                        subContentTextView02.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * 获取指定资源名称标识符
     */
    private int getResourcesIdentifier(String name) {
        // getIdentifier returns 0 when no drawable of that name exists in this app's package, and
        // callers treat 0 as "no image".
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
