package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.MeetingOrder;

import java.util.List;

/**
 * Lists the times a meeting room is already booked, one order per row.
 */
public class MeetingRoomAppointmentAdapter extends ArrayAdapter<MeetingOrder> {

    public MeetingRoomAppointmentAdapter(Context context, List<MeetingOrder> orders) {
        super(context, R.layout.activity_pick_meeting_time_list_item, orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_pick_meeting_time_list_item, parent, false);
            orderViewHolder = new OrderViewHolder(convertView);
            convertView.setTag(orderViewHolder);
        } else {
            orderViewHolder = (OrderViewHolder) convertView.getTag();
        }
        MeetingOrder order = getItem(position);
        orderViewHolder.startTimeTextView.setText(order.getStartTime());
        orderViewHolder.endTimeTextView.setText(order.getEndTime());
        return convertView;
    }

    private static class OrderViewHolder {
        private TextView startTimeTextView;
        private TextView endTimeTextView;

        private OrderViewHolder(View view) {
            startTimeTextView = (TextView) view.findViewById(R.id.tv_order_start_time);
            endTimeTextView = (TextView) view.findViewById(R.id.tv_order_end_time);
        }
    }
}
