/*
 * Shows bitmaps that are already decoded, in A_BigImageView grid cells. bitmapList drives the
 * count and the image of each cell, while bitmapUris and the cell position go to each
 * A_BigImageView through setContent. Both lists are read at the same position, so they must stay
 * aligned, and setList replaces them together.
 */
package com.gardetro.weoa.ydd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.Constants;
import com.gardetro.weoa.ydd.DensityUtils;
import com.gardetro.weoa.ydd.customview.A_BigImageView;
import com.gardetro.weoa.ydd.entity.GoodsPicture;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Bitmap> bitmapList;
    private ArrayList<GoodsPicture> bitmapUris;

    public GridAdapter(ArrayList<GoodsPicture> bitmapUris, ArrayList<Bitmap> bitmapList, Context context) {
        this.bitmapList = bitmapList;
        this.bitmapUris = bitmapUris;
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

    /**
     * Swaps both references without redrawing; the grid updates only after notifyDataSetChanged.
     */
    public void setList(ArrayList<Bitmap> bitmapList, ArrayList<GoodsPicture> bitmapUris) {
        this.bitmapUris = bitmapUris;
        this.bitmapList = bitmapList;
    }

    @Override
    public View getView(int position, View convertViews, ViewGroup parent) {
        View convertView = convertViews;
        GridAdapterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ydd_a_imageview, null);
            // The cell is one third of the screen width by one third of the screen height, each
            // less dip2px(context, 6). The image inside is a square of one third of the width less
            // dip2px(context, 12), so it is narrower than the cell by the gap between those two
            // margins.
            AbsListView.LayoutParams p = new AbsListView.LayoutParams(Constants.screenWidth / 3 - DensityUtils.dip2px(context, 6), Constants.screenHeight / 3 - DensityUtils.dip2px(context, 6));
            convertView.setLayoutParams(p);
            holder = new GridAdapterHolder();
            holder.imageview = (A_BigImageView) convertView.findViewById(R.id.a_imageview_iv);
            RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(Constants.screenWidth / 3 - DensityUtils.dip2px(context, 12), Constants.screenWidth / 3 - DensityUtils.dip2px(context, 12));
            holder.imageview.setLayoutParams(p1);//设置布局的长宽
            convertView.setTag(holder);
        } else {
            holder = (GridAdapterHolder) convertView.getTag();
        }
        Bitmap bitmap = bitmapList.get(position);
        holder.imageview.setImageBitmap(bitmap);
        // These settings are applied again on every bind, so a recycled view takes on this
        // position's list and index. The delete button stays hidden and the request code is 0 in
        // this grid.
        holder.imageview.setContent(bitmapUris, position);
        holder.imageview.setHasShowDeleteBtn(false);
        holder.imageview.setRequsetCode(0);
        return convertView;
    }

    class GridAdapterHolder {
        A_BigImageView imageview;
    }
}
