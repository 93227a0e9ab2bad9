/*
 * Shows a message's attachments in a GridView: pictures appear as loaded images, and other files
 * as an icon with the file name. Each item gets one of two cell layouts, chosen by
 * AttachmentUtil.isPicture in both getView and getItemViewType. The constructor that takes the
 * GridView also sets its column count and the fixed cell size given to every inflated cell.
 * getAllPictures collects picture paths in adapter order.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.utils.AttachmentUtil;
import com.gardetro.weoa.utils.DensityUtil;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttachmentGridAdapter extends ArrayAdapter<Attachment> {
    /**
     * Cell size applied to each newly inflated cell; only the GridView constructor sets it, so
     * with the other constructor both width and height stay 0.
     */
    private int width;
    private int height;
    private GridView attachmentGridView;

    /**
     * Overwritten on every getView call and read only within that same call.
     */
    PictureViewHolder pictureViewHolder = null;
    FileViewHolder fileViewHolder = null;

    public AttachmentGridAdapter(Context context, int resource, List<Attachment> objects) {
        super(context, resource, objects);
    }

    public AttachmentGridAdapter(Context context, GridView gv, List<Attachment> attachments) {
        this(context, R.layout.activity_message_grid_item_attachment_picture, attachments);

        attachmentGridView = gv;
        // Exactly four attachments give a 2×2 grid. Any other count uses three columns, so 5 items
        // fill rows of 3 and 2.
        if (attachments.size() == 4) {
            attachmentGridView.setNumColumns(2);
        } else {
            attachmentGridView.setNumColumns(3);
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 150 dp converted to pixels for the device density.
        height = DensityUtil.dip2px(getContext(), 150);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching getItemViewType's 0 for pictures and 1 for files. The list then
        // only hands back a recycled view of the same layout, so the holder casts in getView hold.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Attachment attachment = getItem(position);
        if (AttachmentUtil.isPicture(attachment) ){
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_message_grid_item_attachment_picture, parent, false);
                // Grid children need AbsListView.LayoutParams. They are set only on inflation, and
                // recycled cells keep them.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
                convertView.setLayoutParams(params);
                pictureViewHolder = new PictureViewHolder(convertView);
                convertView.setTag(pictureViewHolder);
            } else {
                pictureViewHolder = (PictureViewHolder) convertView.getTag();
            }
            if (attachment != null) {
                pictureViewHolder.initView(attachment);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_message_grid_item_attachment_file, parent, false);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
                convertView.setLayoutParams(params);
                fileViewHolder = new FileViewHolder(convertView);
                convertView.setTag(fileViewHolder);
            } else {
                fileViewHolder = (FileViewHolder) convertView.getTag();
            }
            if (attachment != null) {
                fileViewHolder.initView(attachment);
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Attachment attachment = getItem(position);
        int type = AttachmentUtil.isPicture(attachment) ? 0 : 1;
        return type;
    }

    /**
     * Paths of picture attachments only, in adapter order; files are skipped. So an index here can
     * differ from the grid position: for [file, picture], the picture is at index 0 here but at
     * grid position 1.
     */
    public List<String> getAllPictures() {
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            Attachment attachment = getItem(i);
            if (AttachmentUtil.isPicture(attachment)) {
                pictures.add(attachment.getPath());
            }
        }
        return pictures;
    }

    private class FileViewHolder {
        private ImageView icon;
        private TextView name;

        public FileViewHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.imv_file_icon);
            this.name = (TextView) view.findViewById(R.id.tv_file_name);
        }

        public void initView(Attachment attachment) {
            this.icon.setImageResource(AttachmentUtil.getFileIcon(attachment));
            this.name.setText(attachment.getName());
        }
    }

    private class PictureViewHolder {
        private ImageView icon;

        public PictureViewHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.imv_picture_icon);
        }

        public void initView(Attachment attachment) {
            // Loads the image by the attachment's path, with options from ImageLoaderUtil.
            ImageLoader.getInstance().displayImage(attachment.getPath(), icon, ImageLoaderUtil.getPictureOptions(true, 0));
        }
    }
}
