/*
 * Feeds a grid with one cell per assigner plus a trailing add cell. getCount reports one more than
 * the list size. getView binds each assigner's head and name through ShowViewUtil and gives the
 * last position the add button with a blank name. Views are cached per position in a weak map
 * instead of reusing the recycled view the grid passes in.
 */
package com.gardetro.weoa.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public class AssignerGridAdapter extends BaseAdapter {

    private static final Logger mLog = Logger.getLogger(AssignerGridAdapter.class);

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.user_head_bg)
            .showImageForEmptyUri(R.drawable.user_head_bg)
            .showImageOnFail(R.drawable.user_head_bg)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(0))
            .build();
    private Context context;
    private List<Assigner> assigners;
    private ImageLoader imageLoader;
    /**
     * Position-to-view cache that getView reads and fills. Its weak keys let the collector drop
     * entries, and a missing entry only makes getView inflate a new view.
     */
    WeakHashMap<Integer, View> map;

    public AssignerGridAdapter(Context context, List<Assigner> assigners) {
        this.context = context;
        this.assigners = assigners;
        imageLoader = ImageLoader.getInstance();
        map = new WeakHashMap<>();
    }

    @Override
    public int getCount() {
        // The extra count is the add cell. With an empty list the grid shows only that cell, at
        // position 0.
        return assigners.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return assigners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The convertView argument is ignored, so each position keeps its own view.
        View resView = map.get(position);
        ViewHolder viewHolder;
        if (resView == null) {
            resView = LayoutInflater.from(context).inflate(R.layout.item_group_member, null);
            viewHolder = new ViewHolder();
            viewHolder.headImg = (ImageView) resView.findViewById(R.id.head_image_iv);
            viewHolder.name = (TextView) resView.findViewById(R.id.name_tv);
            viewHolder.deleteIcon = (ImageView) resView.findViewById(R.id.delete_icon_iv);
            resView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) resView.getTag();
        }
        // Binding runs on every call, cached or not, so a cached view picks up new data after
        // notifyDataChanged. Example: with 3 assigners, positions 0 to 2 show users and position 3
        // shows the add button.
        if (position < assigners.size()) {
            ShowViewUtil.setUserView(context, assigners.get(position).getUserId(), viewHolder.headImg,
                    viewHolder.name,0);
        } else if (position == assigners.size()) {
            viewHolder.headImg.setImageResource(R.drawable.btn_add_selector);
            viewHolder.name.setText("");
        }
        map.put(position,resView);
        return resView;
    }


    public class ViewHolder {
        ImageView headImg;
        ImageView deleteIcon;
        TextView name;
    }

    /**
     * Swaps in the new list and redraws. The position cache is kept, which works because getView
     * rebinds every view it returns.
     */
    public void notifyDataChanged(List<Assigner> assigners) {
        this.assigners = assigners;
        this.notifyDataSetChanged();
    }
}
