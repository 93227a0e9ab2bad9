/*
 * Shows a list of groups as app cells, each with its name and head image, followed by one extra
 * add cell. Cell views are recycled through a ViewHolder kept in the view's tag.
 * notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package com.gardetro.weoa.ui.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 应用列表数据适配器。应用之后多一格“添加”，其位置等于应用个数。
 */
public class AppListAdapter extends BaseAdapter {

    private Context context;
    private List<Group> apps;

    public AppListAdapter(Context context, List<Group> apps) {
        this.context = context;
        this.apps = apps;
    }

    public void notifyDataSetChanged(List<Group> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns one more than the list size to make room for the add cell. For example, three
        // apps give four cells, with the add cell at position 3. A null list throws here.
        return apps.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so its position returns null.
        return position < apps.size() ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A view is inflated only when none is recycled, and the holder caches both child
            // views so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_list, null);
            holder = new ViewHolder();
            holder.appIconIv = (ImageView) convertView.findViewById(R.id.app_icon_iv);
            holder.appNameTv = (TextView) convertView.findViewById(R.id.app_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < apps.size()) {
            Group app = apps.get(position);
            holder.appNameTv.setText(app.getGroupName());
            if (app.getHead() != null) {
                ImageLoader.getInstance().displayImage(app.getHead(), holder.appIconIv,
                        ImageLoaderUtil.getRoundCornerOptions(true, 0, R.drawable.msg_icon_default_head_group));
            } else {
                // Cancelling any pending load stops an image requested for the recycled view's
                // earlier row from replacing the default.
                ImageLoader.getInstance().cancelDisplayTask(holder.appIconIv);
                holder.appIconIv.setImageResource(R.drawable.msg_icon_default_head_group);
            }
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.appIconIv);
            holder.appIconIv.setImageResource(R.drawable.btn_add_selector);
            // Cleared because a recycled view may still show an app's name.
            holder.appNameTv.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView appIconIv;
        TextView appNameTv;
    }
}
