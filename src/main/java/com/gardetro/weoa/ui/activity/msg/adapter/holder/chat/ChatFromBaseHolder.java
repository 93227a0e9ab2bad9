/*
 * Adds the sender's avatar and name to a received chat row. initEventDate first runs the base
 * binding, then fills both views from the message's sender. Tapping the avatar opens its image in
 * the picture browser.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.utils.ShowViewUtil;

/**
 * 接收消息的界面控件Holder
 */
public class ChatFromBaseHolder extends ChatBaseHolder {
    private ImageView senderIconImageView;
    private TextView senderNameTextView;

    /**
     * 子类的构造器
     *
     * @param context
     * @param baseView
     */
    public ChatFromBaseHolder(Context context, View baseView) {
        super(context, baseView);
        senderIconImageView = (ImageView) baseView.findViewById(R.id.imv_sender_icon);
        senderIconImageView.setClickable(true);
        // onHeadViewClickListener is a field initializer, which Java runs right after super()
        // returns, so it is already set at this point.
        senderIconImageView.setOnClickListener(onHeadViewClickListener);
        senderNameTextView = (TextView) baseView.findViewById(R.id.tv_sender_name);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        if (eventMessage != null) {
            // show the icon and the name view
            ShowViewUtil.setUserView(getContext(), eventMessage.getSender(), senderIconImageView,
                    senderNameTextView, 200);
        }
    }

    // the user icon click listener
    private View.OnClickListener onHeadViewClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The path comes from the avatar view's tag, so a tap does nothing until a non-empty
            // string has been stored there. A tag that is not a String fails the cast.
            String iconPath = (String) v.getTag();
            if(!TextUtils.isEmpty(iconPath)){
                // 弹出图片放大界面
                PictureBrowseActivity.start(getContext(), iconPath);
            }
        }
    };
}
