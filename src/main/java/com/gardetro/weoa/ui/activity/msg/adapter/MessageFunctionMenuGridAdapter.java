/*
 * Fills a GridView with function menu entries, each with a title and an icon that is either a
 * bundled drawable or an image loaded by Universal Image Loader. getView reuses row views through
 * a FunctionItemViewHolder in the tag. Every bind attaches a click handler to the icon that
 * reports the bound menu entry to the listener set by setOnFunctionClickListener.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.OAFunctionMenu;
import com.gardetro.weoa.ui.activity.msg.listener.OnFunctionMenuClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能选择面板上的网格适配器
 */
public class MessageFunctionMenuGridAdapter extends ArrayAdapter<OAFunctionMenu> {
    /**
     * Read when the icon is clicked, not when it is bound, so setting it after the grid is filled
     * still takes effect. A null value makes clicks do nothing.
     */
    private OnFunctionMenuClickListener onFunctionClickListener;

    // 图标缓存到内存和磁盘
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    private GridView mGridView;

    public MessageFunctionMenuGridAdapter(Context context, GridView gridView, List<OAFunctionMenu> objects) {
        super(context, R.layout.activity_message_grid_more_item, objects);
        mGridView = gridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionItemViewHolder holder = null;
        if (convertView == null) {
            // Inflated with the parent but not attached, so the grid's layout params apply and the
            // GridView adds the view itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_message_grid_more_item, parent, false);
            holder = new FunctionItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FunctionItemViewHolder) convertView.getTag();
        }
        OAFunctionMenu item = getItem(position);
        if (item != null) {
            holder.initDate(getContext(), item);
        }
        return convertView;
    }

    public void setOnFunctionClickListener(OnFunctionMenuClickListener onFunctionClickListener) {
        this.onFunctionClickListener = onFunctionClickListener;
    }

    public class FunctionItemViewHolder {
        private TextView title;
        private ImageView icon;

        public FunctionItemViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_message_more_title);
            icon = (ImageView) view.findViewById(R.id.imv_message_more_icon);
        }

        public void initDate(Context context, final OAFunctionMenu item) {
            title.setText(item.getName());
            // A resource id of 0 means the icon is loaded from the item's icon address with the
            // shared cache options.
            if (item.getIconResid() == 0) {
                ImageLoader.getInstance().displayImage(item.getIcon(), icon, options);
            } else {
                // Cancels any load still pending on this recycled ImageView, so a late download
                // cannot replace the resource image set next.
                ImageLoader.getInstance().cancelDisplayTask(icon);
                icon.setImageResource(item.getIconResid());
            }
            // A new listener on each bind captures this item, so a recycled icon reports the entry
            // it now shows.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFunctionClickListener != null) {
                        onFunctionClickListener.onClick(item);
                    }
                }
            });
        }
    }
}
