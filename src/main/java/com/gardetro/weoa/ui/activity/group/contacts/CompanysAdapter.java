/*
 * Adapts a list of companies to rows of item_user_list, each showing a rounded head image, the
 * company name and a letter header above the first row of each initial. The initial is the
 * uppercased first character of CharacterParser's spelling of the name. getSectionForPosition
 * turns a row into that character's code, getPositionForSection finds the first row with the same
 * code, and a row shows the header only when the two match. Headers therefore appear once per
 * initial only if the list is already ordered so that equal initials sit together.
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Company;
import com.gardetro.weoa.utils.CharacterParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.WeakHashMap;

public class CompanysAdapter extends BaseAdapter {

    private List<Company> groups;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Caches each built row by position and is consulted instead of convertView, so a position
     * gets back its previous view while the map still holds it.
     */
    WeakHashMap<Integer, View> map;

    /**
     * One image setup shared by all rows: the default group head while loading, for empty URLs and
     * on failure, memory and disk caching, RGB_565 bitmaps and corners rounded by 10.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.msg_icon_default_head_group)
            .showImageForEmptyUri(R.drawable.msg_icon_default_head_group)
            .showImageOnFail(R.drawable.msg_icon_default_head_group)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();

    public CompanysAdapter(Context context, List<Company> groups) {
        this.context = context;
        this.groups = groups;
        imageLoader = ImageLoader.getInstance();
        map = new WeakHashMap<>();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Example: spellings "ALPHA", "APEX", "BETA" give sections 65, 65, 66;
        // getPositionForSection returns 0 for 65 and 2 for 66, so rows 0 and 2 show "A" and "B"
        // while row 1 hides its header.
        int section = getSectionForPosition(position);

        ViewHolder holder;
        View view = map.get(position);
        if (view == null) {
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_user_list, null);
            holder = new ViewHolder();
            holder.catalogTv = (TextView) view.findViewById(R.id.catalog_tv);
            holder.headImg = (ImageView) view.findViewById(R.id.head_img_iv);
            holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        //根据position获取分类的首字母
        if (position == getPositionForSection(section)) {
            holder.catalogTv.setVisibility(View.VISIBLE);
            holder.catalogTv.setText(CharacterParser.getInstance().getSelling(groups.get(position).getCompanyName()).substring(0, 1).toUpperCase());
        } else {
            holder.catalogTv.setVisibility(View.GONE);
        }

        // Rebound on every call because a cached row is reused for the same position.
        imageLoader.displayImage(groups.get(position).getHead(), holder.headImg, options);
        holder.nameTv.setText(groups.get(position).getCompanyName());

        // Stored after binding so the next getView for this position reuses this row.
        map.put(position, view);

        return view;
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {

        // Returns -1 for an empty spelling, otherwise the char value of its uppercased first
        // character.
        return TextUtils.isEmpty(CharacterParser.getInstance().getSelling(groups.get(position).getCompanyName())) ? -1 : (int) CharacterParser.getInstance().getSelling(groups.get(position).getCompanyName()).toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans linearly from the top on every call, so each getView costs time in proportion to
        // the list size.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = CharacterParser.getInstance().getSelling(groups.get(i).getCompanyName()).toUpperCase();
            if (!"".equals(sortStr)) {
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        // -1 when no row starts with that character, a value no valid position equals.
        return -1;
    }


    /**
     * Holds a row's views in its tag so a cached row is bound without repeated findViewById calls.
     */
    class ViewHolder {
        TextView catalogTv;
        ImageView headImg;
        TextView nameTv;
        CheckBox checkBox;
    }
}
