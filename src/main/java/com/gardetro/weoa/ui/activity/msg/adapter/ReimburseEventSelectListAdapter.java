/*
 * Lists claim items for the user to pick from, one row per item with its type, creation time, time
 * text, a selection icon and a Go button. The adapter only reads each item's selected flag.
 * getSelectCount and getSelectIds scan all items for it, so selection state lives in the items
 * themselves. A tap on Go is passed to OnGoClickListener with the row position taken from the last
 * bind.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.msg.adapter.item.ReimburseEventSelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 事项列表
 */
public class ReimburseEventSelectListAdapter extends ArrayAdapter<ReimburseEventSelectItem> {


    /**
     * 当点击 Go按钮 时 的接口
     */
    private OnGoClickListener onGoClickListener;

    /**
     * Constructor
     */
    public ReimburseEventSelectListAdapter(Context context, List<ReimburseEventSelectItem> items) {
        // No separate list field is kept. Items are read back through getItem, so adds and removes
        // made through the adapter are reflected in the counts below.
        super(context, R.layout.fragment_message_select_reimburse_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_message_select_reimburse_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReimburseEventSelectItem item = getItem(position);
        holder.initData(item, position);
        return convertView;
    }

    public int getSelectCount() {
        int selectCount = 0;
        // Null items are skipped, so an empty or all-null list gives 0.
        for (int i = 0; i < getCount(); i++) {
            ReimburseEventSelectItem item = getItem(i);
            if (null != item && item.isSelected()) {
                selectCount += 1;
            }
        }
        return selectCount;
    }

    public List<Long> getSelectIds() {
        List<Long> ids = new ArrayList<>();
        // IDs come back in list order. Example: with items at positions 0, 1 and 2 where 0 and 2
        // are selected, the result is [id of 0, id of 2]. An empty list is returned when nothing
        // is selected.
        for (int i = 0; i < getCount(); i++) {
            ReimburseEventSelectItem item = getItem(i);
            if (null != item && item.isSelected()) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    /**
     * 设置 Go按钮 的点击处理接口
     *
     * @param onGoClickListener 某个确定事项的接口
     */
    public void setOnGoClickListener(OnGoClickListener onGoClickListener) {
        this.onGoClickListener = onGoClickListener;
    }

    /**
     * show effect
     */
    private class ViewHolder {
        private TextView typeTextView;
        private ImageView selectedImageView;
        private TextView createdTextView;
        private TextView timeTextView;
        private ImageButton goImageButton;

        /**
         * Updated in initData on each bind, so the Go click reports the row the recycled view
         * currently shows.
         */
        private int position;

        public ViewHolder(View converView) {
            typeTextView = (TextView) converView.findViewById(R.id.tv_event_title);
            selectedImageView = (ImageView) converView.findViewById(R.id.imv_selected_icon);
            createdTextView = (TextView) converView.findViewById(R.id.tv_event_created_time);
            timeTextView = (TextView) converView.findViewById(R.id.tv_event_time);
            goImageButton = (ImageButton) converView.findViewById(R.id.imb_event_go);
            goImageButton.setOnClickListener(onClickListener);
        }

        public void initData(ReimburseEventSelectItem item, int position) {
            this.position = position;
            // The icon is reset on every bind, so a recycled row never keeps the previous item's
            // selection state.
            selectedImageView.setImageResource(item.isSelected() ? R.drawable.icon_select_selected : R.drawable.icon_select_normal);
            typeTextView.setText(item.getTypeString());
            createdTextView.setText(item.getCreatedDtm());
            timeTextView.setText(item.getTimeString());
        }

        /**
         * 某个确定事项按钮的点击事件
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onGoClickListener) {
                    // Nothing happens when no listener has been set.
                    onGoClickListener.onGoClick(v, position);
                }
            }
        };
    }

    /**
     * 某个确定事项按钮的点击事件
     */
    public interface OnGoClickListener {
        /**
         * 当查看某个事项的发送的消息 被点击时
         *
         * @param view     被点击对象
         * @param position 被点击按钮 所处选项的 位置索引
         */
        public void onGoClick(View view, int position);
    }
}
