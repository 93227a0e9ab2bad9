/*
 * Shows the items of an expense claim as a two-type list: numbered type headings (type 0) and
 * deletable item rows (type 1). getItemViewType returns each event's own type, and
 * getViewTypeCount declares two types. The list therefore only offers a recycled view of the
 * matching type, which keeps the tag casts in getView valid. Heading numbers are recomputed on
 * each bind by counting the headings above. Delete taps on item rows are reported by position to
 * OnOptionDeleteListener.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.ReimburseEvent;

import java.util.List;

/**
 * 费用报销 事项
 */
public class ReimburseEventListAdapter extends ArrayAdapter<ReimburseEvent> {
    /**
     * 当删除选项时 处理接口
     */
    private OnOptionDeleteListener onOptionDeleteListener;
    /**
     * callback events
     */
    private List<ReimburseEvent> events;

    /**
     * Constructor
     */
    public ReimburseEventListAdapter(Context context, List<ReimburseEvent> events) {
        super(context, R.layout.fragment_send_reimburse_event_list_item_content, events);
        // getEvents returns this same instance, which ArrayAdapter also uses as its backing data.
        this.events = events;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReimburseEvent event = getItem(position);
        // 0: 类型标题, 1: 事项内容
        switch (event.getType()) {
            case 0:
                TypeViewHolder typeViewHolder = null;
                if (null == convertView) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_send_reimburse_event_list_item_type, parent, false);
                    typeViewHolder = new TypeViewHolder(convertView);
                    convertView.setTag(typeViewHolder);
                } else {
                    typeViewHolder = (TypeViewHolder) convertView.getTag();
                }
                typeViewHolder.initData(event, position);
                break;
            case 1:
                ContentViewHolder contentViewHolder = null;
                if (null == convertView) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_send_reimburse_event_list_item_content, parent, false);
                    contentViewHolder = new ContentViewHolder(convertView);
                    convertView.setTag(contentViewHolder);
                } else {
                    contentViewHolder = (ContentViewHolder) convertView.getTag();
                }
                contentViewHolder.initData(event, position);
                break;
        }
        return convertView;
    }

    public List<ReimburseEvent> getEvents() {
        return events;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the range of types returned by getItemViewType; a type of 2 or more would be
        // outside what the list view expects.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ReimburseEvent event = getItem(position);
        return event.getType();
    }

    /**
     * 当删除某个选项时的处理对象
     *
     * @param onOptionDeleteListener 处理对象
     */
    public void setOnOptionDeleteListener(OnOptionDeleteListener onOptionDeleteListener) {
        this.onOptionDeleteListener = onOptionDeleteListener;
    }

    /**
     * Show effect
     */
    private class TypeViewHolder {
        /**
         * Ordinal of this heading among the heading rows, counted from the items before its
         * position. For example, headings at positions 0, 3 and 7 show 1., 2. and 3.
         */
        private int index = 1;
        private TextView typeTextView;

        public TypeViewHolder(View convertView) {
            typeTextView = (TextView) convertView.findViewById(R.id.tv_event_type);
        }

        public void initData(ReimburseEvent event, int position) {
            // The holder is reused across rows, so the count starts again from 1 on each bind.
            // Otherwise it would keep growing from the previous row's value.
            index = 1;
            for (int i = 0; i < position; i++) {
                if (getItem(i).getType() == 0) {
                    index++;
                }
            }
            typeTextView.setText(index + "." + event.getText());
        }
    }

    /**
     * Show Effect
     */
    private class ContentViewHolder {
        private ImageView deleteImageView;
        private TextView contentTextView;
        private int position;

        public ContentViewHolder(View converView) {
            deleteImageView = (ImageView) converView.findViewById(R.id.imv_event_delete);
            contentTextView = (TextView) converView.findViewById(R.id.tv_event_content);
            deleteImageView.setOnClickListener(onClickListener);
        }

        public void initData(ReimburseEvent event, int position) {
            // Stored on each bind so the delete click reports the row this recycled view currently
            // shows.
            this.position = position;
            contentTextView.setText(event.getText());
        }

        /**
         * 删除 点击事件
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onOptionDeleteListener) {
                    onOptionDeleteListener.onOptionDelete(v, position);
                }
            }
        };
    }

    /**
     * 删除报销项目接口
     */
    public interface OnOptionDeleteListener {
        /**
         * 当某个报销项目被删除时
         *
         * @param view     触发的点击事件
         * @param position 所在项目的序号
         */
        public void onOptionDelete(View view, int position);
    }
}
