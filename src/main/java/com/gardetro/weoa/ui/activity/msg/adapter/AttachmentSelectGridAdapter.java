/*
 * Backs the attachment picker grid of the send form. Items of type 1 are chosen attachments, shown
 * as a thumbnail with a close button. Types other than 1 and 2 use an add-button cell. Both kinds
 * of click go to the one OnButtonClickListener that the host sets. The adapter never changes its
 * own list, so adding an item or removing one on close is left to that listener.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.msg.adapter.item.AttachmentSelectItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class AttachmentSelectGridAdapter extends ArrayAdapter<AttachmentSelectItem> {
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnButtonClickListener onButtonClickListener;

    public AttachmentSelectGridAdapter(Context context, List<AttachmentSelectItem> items) {
        super(context, R.layout.fragment_send_event_attachment_grid_item, items);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AttachmentSelectItem item = getItem(position);
        // Java matches case labels regardless of where they are written, so type 2 reaches its own
        // case even though default comes before it.
        switch (item.getType()) {
            case 1:
                AttachmentViewHolder normalViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_send_event_attachment_grid_item, parent, false);
                    normalViewHolder = new AttachmentViewHolder(convertView);
                    convertView.setTag(normalViewHolder);
                } else {
                    normalViewHolder = (AttachmentViewHolder) convertView.getTag();
                }
                if (!TextUtils.isEmpty(item.getUrl()) && new File(item.getUrl()).exists()) {
                    ImageLoader.getInstance().displayImage("file://" + item.getUrl(), normalViewHolder.iconImageView);
                } else {
                    normalViewHolder.iconImageView.setImageResource(R.drawable.msg_icon_picture_display_fail);
                }

                normalViewHolder.closeImageButton.setVisibility(View.VISIBLE);
                // A new listener is made on each bind, capturing this item and position, so a
                // recycled cell reports the item it currently shows.
                normalViewHolder.closeImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onCloseButtonClick(item, position);
                        }
                    }
                });
                break;
            default:
                AddViewHolder addViewHolder;
                if (convertView == null) {
                    // The add cell's click listener is attached once, in AddViewHolder's
                    // constructor, because it needs no per-item data.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_send_event_attachment_grid_add, parent, false);
                    addViewHolder = new AddViewHolder(convertView);
                    convertView.setTag(addViewHolder);
                } else {
                    addViewHolder = (AddViewHolder) convertView.getTag();
                }
                break;
            case 2:
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        AttachmentSelectItem item = getItem(position);
        int type = 0;
        // Types 1 and 2 map to themselves, and every other type maps to 0.
        switch (item.getType()) {
            default:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
        }
        return type;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    private class AttachmentViewHolder {
        private ImageView iconImageView;
        private ImageButton closeImageButton;

        public AttachmentViewHolder(View v) {
            iconImageView = (ImageView) v.findViewById(R.id.imv_attachment_select_icon);
            closeImageButton = (ImageButton) v.findViewById(R.id.imb_attachment_select_close);
        }
    }

    private class AddViewHolder {
        private Button addButton;

        public AddViewHolder(View v) {
            addButton = (Button) v.findViewById(R.id.btn_attachment_select_add);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onAddButtonClick();
                    }
                }
            });
        }
    }

    /**
     * onCloseButtonClick receives the item and the position as they were when the cell was last
     * bound.
     */
    public interface OnButtonClickListener {
        void onAddButtonClick();
        void onCloseButtonClick(AttachmentSelectItem item, int position);
    }
}
