/*
 * Supplies popup menu rows that show each entry's title, with an optional per-entry text color.
 * The layout's own text colors are captured from the first row inflated. Those colors are then
 * reused for entries with no color, so a recycled row that last showed a colored entry goes back
 * to the default.
 */
package com.gardetro.weoa.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.OaMenu;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private List<OaMenu> menus;
    /**
     * Captured once from the first inflated title view; it stays null until getView has inflated a
     * row.
     */
    private ColorStateList defaultTextColors;

    public MenuAdapter(Context context, List<OaMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleTextView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_window_menu_item, parent, false);
            titleTextView = (TextView) convertView.findViewById(R.id.tv_menu_title);
            if (defaultTextColors == null) {
                defaultTextColors = titleTextView.getTextColors();
            }
            // The tag holds the title view itself rather than a holder object, since it is the
            // only view the row updates.
            convertView.setTag(titleTextView);
        } else {
            titleTextView = (TextView) convertView.getTag();
        }
        OaMenu menu = menus.get(position);
        titleTextView.setText(menu.getTitle());
        // A color of 0 means none is set, and the captured default is applied instead, which
        // undoes a color left on a recycled row by an earlier entry.
        if (menu.getColor() != 0) {
            titleTextView.setTextColor(menu.getColor());
        } else if (defaultTextColors != null) {
            titleTextView.setTextColor(defaultTextColors);
        }
        return convertView;
    }
}
