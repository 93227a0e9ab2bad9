/*
 * Fills the emoji picker grid. A type-0 emoji's cell shows the drawable whose name is the emoji's
 * uri. A type-1 cell shows a fixed delete selector. A view holder kept in each cell's tag avoids
 * repeated lookups on recycled cells.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Emoji;

import java.util.List;

public class FaceAdapter extends ArrayAdapter<Emoji> {
    public FaceAdapter(Context context, List<Emoji> objects) {
        super(context, R.layout.activity_message_comment_grid_face_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceViewHolder faceViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_message_comment_grid_face_item, parent, false);
            faceViewHolder = new FaceViewHolder(convertView);
            convertView.setTag(faceViewHolder);
        } else {
            faceViewHolder = (FaceViewHolder) convertView.getTag();
        }
        Emoji emoji = getItem(position);
        if (emoji != null) {
            faceViewHolder.initFaceDate(emoji);
        }
        return convertView;
    }

    private class FaceViewHolder {
        private ImageView faceImageView;

        public FaceViewHolder(View view) {
            this.faceImageView = (ImageView) view.findViewById(R.id.imv_message_comment_face);
        }

        public void initFaceDate(Emoji emoji) {
            // Types other than 0 and 1 set no image.
            if (emoji.getType() == 0) {
                // the emoji's uri is the name of a drawable resource
                int resId = getContext().getResources().getIdentifier(emoji.getUri(), "drawable", getContext().getPackageName());
                // getIdentifier returns 0 when no drawable has that name, and in that case the
                // image is not changed.
                if (resId != 0) {
                    faceImageView.setImageResource(resId);
                }
            } else if (emoji.getType() == 1) {
                faceImageView.setImageResource(R.drawable.msg_emoji_delete_selector);
            }
        }
    }
}
