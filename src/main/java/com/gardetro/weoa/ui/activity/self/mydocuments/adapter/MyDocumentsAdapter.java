/*
 * Binds a list of File objects to rows showing an icon, the name and, in edit mode, a selection
 * mark. Selection is kept as a list of row positions that toggle, select, unSelect, selectAll and
 * clearSelect change, each calling notifyDataSetChanged so the marks redraw. getSelectFiles maps
 * those positions back to files in the order they were selected.
 */
package com.gardetro.weoa.ui.activity.self.mydocuments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.utils.AttachmentUtil;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDocumentsAdapter extends ArrayAdapter<File> {

    /**
     * Holds positions, not files, so marks refer to rows of the list this adapter was built with.
     */
    private List<Integer> selectMarks = new ArrayList<Integer>();
    private boolean       isModify    = false;

    public MyDocumentsAdapter(Context context, List<File> objects) {
        super(context, R.layout.fragment_my_documents_item, objects);
    }

    public static class ViewHolder {
        public ImageView fileIconImageView;
        public ImageView fileSelectIconImageView;
        public TextView  fileNameTextView;

        public ViewHolder(View itemView) {
            this.fileIconImageView = (ImageView)itemView.findViewById(R.id.imv_file_icon);
            this.fileSelectIconImageView = (ImageView)itemView.findViewById(R.id.imv_file_select_icon);
            this.fileNameTextView = (TextView)itemView.findViewById(R.id.tv_file_name);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;

        // Reuses a recycled row and its cached ViewHolder when one is supplied, avoiding repeated
        // view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_documents_item, parent, false);
            hodler = new ViewHolder(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder)convertView.getTag();
        }

        File file = getItem(position);
        if (file.isDirectory()) {
            hodler.fileIconImageView.setImageResource(R.drawable.icon_folder);
        } else if (AttachmentUtil.isPicture(file.getName())) {
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), hodler.fileIconImageView,
                                                   ImageLoaderUtil.getRoundCornerOptions(true, 0, R.drawable.msg_icon_file_unknow));
        } else {
            hodler.fileIconImageView.setImageResource(AttachmentUtil.getFileIcon(file.getName()));
        }

        hodler.fileNameTextView.setText(file.getName());

        hodler.fileSelectIconImageView.setVisibility(isModify ? View.VISIBLE : View.GONE);
        // The mark image is set only in edit mode; outside it the view is hidden, so its image
        // does not matter.
        if (isModify) {
            hodler.fileSelectIconImageView.setImageResource(selectMarks != null && selectMarks.contains(position) ? R.drawable.icon_file_selected : R.drawable.icon_file_unselect);
        }

        return convertView;
    }

    public void toggle(int position) {
        if ((selectMarks != null) && selectMarks.contains(position)) {
            unSelect(position);
        } else {
            select(position);
        }
    }

    public void select(int position) {
        if (selectMarks == null) {
            selectMarks = new ArrayList<Integer>();
        }

        if (!selectMarks.contains(position)) {
            selectMarks.add(position);

            notifyDataSetChanged();
        }
    }

    public void unSelect(int position) {
        if ((selectMarks != null) && selectMarks.contains(position)) {
            // The cast makes remove take the value rather than an index: with marks [3], remove(3)
            // as an int would look for index 3, while remove((Integer)3) removes the entry 3.
            selectMarks.remove((Integer)position);

            notifyDataSetChanged();
        }
    }

    public void clearSelect() {
        if ((selectMarks != null) && (selectMarks.size() > 0)) {
            selectMarks.clear();

            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        if (selectMarks == null) {
            selectMarks = new ArrayList<Integer>();
        }

        // Adds each position from 0 to getCount() - 1 that is not already present, so marks stay
        // free of duplicates.
        for (int position = 0; position < getCount(); position++) {
            if (!selectMarks.contains(position)) {
                selectMarks.add(position);
            }
        }

        notifyDataSetChanged();
    }

    public boolean isAllSelect() {
        // Compares counts only; with an empty list both are 0, so it reports true.
        return (selectMarks != null) && (selectMarks.size() == getCount());
    }

    public List<File> getSelectFiles() {
        List<File> result = null;

        if (selectMarks != null) {
            result = new ArrayList<File>();

            // Files come out in the order they were selected, not in list order.
            for (int position : selectMarks) {
                result.add(getItem(position));
            }
        }

        return result;
    }

    public void setMode(boolean isModify) {
        // Redraws only when the mode actually changes.
        if (this.isModify != isModify) {
            this.isModify = isModify;

            notifyDataSetChanged();
        }
    }

}
