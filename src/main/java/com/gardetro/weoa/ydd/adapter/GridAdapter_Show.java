/*
 * Shows picture items in a grid where the list may include an add-picture placeholder. Each cell
 * is an ImageView sized once when inflated. getView chooses the image source for each item: the
 * placeholder drawable, a network load through B_BitmapUtil for URLs starting with "http", or a
 * local URI otherwise. setHasLastNoneClick stores a flag and a LastFace callback given by the
 * caller.
 */
package com.gardetro.weoa.ydd.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.Constants;
import com.gardetro.weoa.ydd.DensityUtils;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.httprequest.B_BitmapUtil;

import java.util.ArrayList;

public class GridAdapter_Show extends BaseAdapter {
    private Context context;
    private ArrayList<GoodsPicture> bitmapList;
    private boolean hasLastNoneClick = false;
    private LastFace face;
    public interface LastFace{
        void click();
    }
    public void setHasLastNoneClick(boolean hasLastNoneClick,LastFace face) {
        this.hasLastNoneClick = hasLastNoneClick;
        this.face = face;
    }
    public GridAdapter_Show(ArrayList<GoodsPicture> bitmapList, Context context) {
        this.bitmapList = bitmapList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return bitmapList.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(ArrayList<GoodsPicture> bitmapList) {
        this.bitmapList = bitmapList;
    }

    @Override
    public View getView(int position, View convertViews, ViewGroup parent) {
        View convertView = convertViews;
        // The inflated root is cast to ImageView below, so ydd_a_imageview_update must have an
        // ImageView as its root. The cell is a square one third of the screen width less
        // dip2px(context, 15).
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ydd_a_imageview_update, null);
            AbsListView.LayoutParams p = new AbsListView.LayoutParams(Constants.screenWidth / 3 - DensityUtils.dip2px(context, 15), Constants.screenWidth / 3 - DensityUtils.dip2px(context, 15));
            convertView.setLayoutParams(p);
        }
        String bitmapUri = bitmapList.get(position).getGoodsPictureUrl();
        // id "-2" marks the "add picture" placeholder item
        if (bitmapList.get(position).getGoodsPictureUrlId().equals("-2")) {
            ((ImageView) convertView).setImageResource(R.drawable.ydd_add_picture);
        } else if (bitmapUri.startsWith("http")) {
            // Any URL starting with "http", https included, goes to the network loader. Everything
            // else, such as a content or file URI, is parsed and set directly. The placeholder
            // check comes first, so a placeholder is never loaded this way, and every item needs a
            // non-null picture id for that check.
            B_BitmapUtil.setBitmap2(context, (ImageView) convertView, bitmapUri);
        } else {
            ((ImageView) convertView).setImageURI(Uri.parse(bitmapUri));
        }
        return convertView;
    }

    class GridAdapterHolder {
        ImageView imageview;
    }
}
