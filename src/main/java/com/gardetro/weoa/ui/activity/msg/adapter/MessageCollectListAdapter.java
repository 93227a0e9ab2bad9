/*
 * Shows EventMessage entries as rows with an icon, title, preview and date, reusing each inflated
 * row through a ViewHolder kept in its tag. The icon and title come from ShowViewUtil, chosen by
 * the message's origin type, while preview and date are set straight from the message.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ShowViewUtil;

import java.util.List;

/**
 * 收藏主界面对应的适配器
 */
public class MessageCollectListAdapter extends ArrayAdapter<EventMessage> {
    /**
     * Passed on to ShowViewUtil when filling the icon and title.
     */
    private ListView listView;

    public MessageCollectListAdapter(Context context, ListView lv, List<EventMessage> objects) {
        super(context, R.layout.activity_message_collect_list_item, objects);
        listView = lv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Only a fresh row builds a ViewHolder. Recycled rows reuse the one stored in their
            // tag, so findViewById runs once per row view.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_message_collect_list_item, null);
            viewHolder = new ViewHolder(getContext(), convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EventMessage message = getItem(position);
        viewHolder.initData(message);
        return convertView;
    }

    /**
     * An inner, not static, class, so initData can call the outer getContext() and read listView.
     */
    public class ViewHolder {
        public ImageView icon; // 头像
        public TextView title; // 标题
        public TextView preview; // 预览
        public TextView date; // 日期

        public ViewHolder(Context context, View view) {
            icon = (ImageView) view.findViewById(R.id.imv_message_icon);
            title = (TextView) view.findViewById(R.id.tv_message_title);
            preview = (TextView) view.findViewById(R.id.tv_message_preview);
            date = (TextView) view.findViewById(R.id.tv_message_date);
        }

        public void initData(EventMessage message) {
            if (message != null) {
                String previewString = message.getPreview();
                // 来源类型：2为用户，1为群组
                if(2==message.getOriginType()){
                    long senderId =  message.getOrigin();
                    ShowViewUtil.setUserViewInListView(getContext(),listView,senderId,icon,title,200);
                }else if(1==message.getOriginType()){
                    long groupId=  message.getOrigin();
                    ShowViewUtil.setGroupViewInListView(getContext(),listView,groupId,icon,title,200);
                }
                preview.setText(previewString);
                // The date text is derived by DateUtil from the receipt time.
                date.setText(DateUtil.getDateDescription(message.getReceiptTime()));
            }

        }
    }
}
