/*
 * Fills a list of approval entries. Each row shows the entry's status icon, status text and
 * colour, the user's avatar and name, and a relative time. Tapping a row's content opens that
 * user's profile. A ViewHolder kept in each row's tag saves repeated view lookups on recycled
 * rows. The user id is stored as the content view's tag, and that tag is what the single shared
 * click listener reads.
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
import com.gardetro.weoa.ui.activity.msg.adapter.item.ApprovalItem;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ShowViewUtil;

import java.util.List;

public class ApprovalListAdapter extends ArrayAdapter<ApprovalItem> {
    /**
     * View references for one row, looked up once when the row is inflated and then reused through
     * the row's tag.
     */
    private static class ViewHolder {
        ImageView statusIconImageView;
        View bottomDriverView;
        View contentView;
        ImageView approvalIconImageView;
        TextView approvalNameTextView;
        TextView approvalStatusTextView;
        TextView approvalTimeTextView;

        private ViewHolder(View view) {
            statusIconImageView = (ImageView) view.findViewById(R.id.imv_status_icon);
            bottomDriverView = view.findViewById(R.id.vd_bottom);
            contentView = view.findViewById(R.id.layout_approval_content);
            approvalIconImageView = (ImageView) view.findViewById(R.id.imv_approval_icon);
            approvalNameTextView = (TextView) view.findViewById(R.id.tv_approval_title);
            approvalStatusTextView = (TextView) view.findViewById(R.id.tv_approval_status);
            approvalTimeTextView = (TextView) view.findViewById(R.id.tv_approval_time);
        }
    }

    /**
     * A single listener serves every row: it reads the user id from the clicked view's tag, which
     * getView sets, instead of capturing a position. When the tag is null the click does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Long userId = (Long) v.getTag();
            if (userId != null) {
                PersonInformationActivity.start(getContext(), userId, 0, getContext().getString(R.string.details));
            }
        }
    };

    public ApprovalListAdapter(Context context, List<ApprovalItem> approvalItems) {
        super(context, R.layout.activity_message_detail_approval_list_item, approvalItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_message_detail_approval_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ApprovalItem item = getItem(position);
        viewHolder.statusIconImageView.setImageResource(item.getStatusIcon());
        viewHolder.approvalStatusTextView.setText(item.getStatusString());
        // getStatusColor gives a colour resource id, which is resolved here into the colour value
        // setTextColor needs.
        viewHolder.approvalStatusTextView.setTextColor(getContext().getResources().getColor(item.getStatusColor()));
        ShowViewUtil.setUserView(getContext(), item.getUserId(), viewHolder.approvalIconImageView, viewHolder.approvalNameTextView, 200, true);
        viewHolder.approvalTimeTextView.setText(DateUtil.getDateDescription(item.getTime()));
        // Hides the divider only on the last row: with 3 items, rows 0 and 1 show it and row 2
        // does not.
        viewHolder.bottomDriverView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        viewHolder.contentView.setOnClickListener(onClickListener);
        // The tag is set again on every bind because a recycled row would otherwise still carry
        // the previous entry's user id.
        viewHolder.contentView.setTag(item.getUserId());

        return convertView;
    }
}
