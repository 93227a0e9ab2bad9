/*
 * Fills a grid of function menu entries. Each cell shows the menu name, a cover image loaded with
 * Universal Image Loader, and a status indicator that is visible only while the item is open.
 * Items are found by menu id: getItemByMenuId returns the first match, and changeStatus sets the
 * open flag of the first match and then redraws the grid.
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
import com.gardetro.weoa.ui.activity.msg.adapter.item.FunctionMenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FunctionMenuManagerGridAdapter extends ArrayAdapter<FunctionMenuItem> {
    /**
     * Shared by every cell; caching covers in memory and on disk means cells rebound while
     * scrolling reuse covers already loaded.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public FunctionMenuManagerGridAdapter(Context context, List<FunctionMenuItem> functionMenuItems) {
        super(context, R.layout.activity_message_function_menu_manager_grid_item, functionMenuItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionItemViewHolder functionItemViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_message_function_menu_manager_grid_item, parent, false);
            functionItemViewHolder = new FunctionItemViewHolder(convertView);
            convertView.setTag(functionItemViewHolder);
        } else {
            functionItemViewHolder = (FunctionItemViewHolder) convertView.getTag();
        }
        FunctionMenuItem item = getItem(position);
        if (item != null) {
            functionItemViewHolder.initDate(getContext(), item);
        }
        return convertView;
    }

    /**
     * Scans in order and returns the first item whose menu id matches, or null when none does.
     */
    public FunctionMenuItem getItemByMenuId(long functionMenuId) {
        for (int i = 0; i < getCount(); i++) {
            FunctionMenuItem currentItem = getItem(i);
            if (currentItem.getMenu().getId() == functionMenuId) {
                return currentItem;
            }
        }
        return null;
    }

    /**
     * With duplicate ids, only the first match changes. notifyDataSetChanged runs even when no id
     * matches, so the grid is rebound either way.
     */
    public void changeStatus(long functionMenuId, boolean open) {
        for (int i = 0; i < getCount(); i++) {
            FunctionMenuItem currentItem = getItem(i);
            if (currentItem.getMenu().getId() == functionMenuId) {
                currentItem.setOpen(open);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public class FunctionItemViewHolder {
        private ImageView icon;
        private TextView title;
        private ImageView status;
        private FunctionMenuItem currentItem;

        public FunctionItemViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_function_name);
            icon = (ImageView) view.findViewById(R.id.imv_function_icon);
            status = (ImageView) view.findViewById(R.id.imv_function_status);
        }

        public void initDate(Context context, FunctionMenuItem item) {
            currentItem = item;
            title.setText(item.getMenu().getName());
            ImageLoader.getInstance().displayImage(item.getMenu().getCover(), icon, options);
            // The indicator is hidden with GONE while the item is closed, so it takes up no space.
            status.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
        }
    }
}
