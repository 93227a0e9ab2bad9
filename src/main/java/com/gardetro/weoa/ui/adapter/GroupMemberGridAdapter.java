/*
 * Feeds a grid of group members, one cell per user, showing each user's name in the group and a
 * head image. The head string doubles as a marker: the literal values "addIcon" and "deleteIcon"
 * show the add or delete button, and any other value is loaded as an image URI through the shared
 * ImageLoader. changeMode toggles a remove mode that puts a delete badge on every cell except the
 * first. Both changeMode and notifyDataChanged redraw the grid.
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
import com.gardetro.weoa.domain.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.apache.log4j.Logger;

public class GroupMemberGridAdapter extends BaseAdapter {

    private static final Logger mLog = Logger.getLogger(GroupMemberGridAdapter.class);

    /**
     * Head images get a placeholder while loading, for an empty URI and on failure. They are
     * cached in memory and on disk, honour EXIF orientation, use 16-bit RGB_565 bitmaps and show
     * through a rounded displayer with radius 0.
     */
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
    private List<User> users;
    private ImageLoader imageLoader;
    private boolean isCreater;

    public GroupMemberGridAdapter(Context context, List<User> users,Boolean isCreater) {
        this.context = context;
        this.users = users;
        imageLoader = ImageLoader.getInstance();
        this.isCreater = isCreater;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates only when the grid has no view to recycle. A recycled view carries its holder
        // in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_member, null);
            viewHolder = new ViewHolder();
            viewHolder.headImg = (ImageView) view.findViewById(R.id.head_image_iv);
            viewHolder.name = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.delete_icon_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.name.setText(users.get(position).getNameInGroup());

        viewHolder.headImg.setVisibility(View.VISIBLE);
        if("addIcon".equals(users.get(position).getHead())){
        viewHolder.headImg.setImageResource(R.drawable.btn_add_selector);
        }else if("deleteIcon".equals(users.get(position).getHead())){
            viewHolder.headImg.setImageResource(R.drawable.btn_delete_selector);
        }else {
            // The default head is set first so a recycled cell does not keep the previous member's
            // picture until the loader sets its own.
            viewHolder.headImg.setImageResource(R.drawable.msg_icon_default_head_user);
            imageLoader.displayImage(users.get(position).getHead(),viewHolder.headImg, options);
        }


        // Position 0 never gets the badge, even in remove mode. INVISIBLE rather than GONE keeps
        // the badge's space, so cells keep the same layout in both modes.
        if (removeState && position != 0){
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Read on every bind, and changed only through changeMode.
     */
    private boolean removeState = false;

    public void changeMode(Boolean removeState) {
        this.removeState = removeState;
        this.notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView headImg;
        ImageView deleteIcon;
        TextView name;
    }

    /**
     * Replaces the list reference and redraws, so the caller's list becomes the adapter's data.
     */
    public void notifyDataChanged(List<User> users) {
        this.users = users;
        this.notifyDataSetChanged();
    }
}
