/*
 * Shows the members who claimed a red packet, one row per record, with avatar, name, claim time,
 * points and a badge for the best claim. getView reuses a recycled row when one is offered and
 * passes each record to its RecordViewHolder for binding. Users are looked up in ContactDao first.
 * When a user is not stored, the row shows the default avatar and an empty name, and fetches the
 * user over HTTP. The reply is saved to ContactDao and drawn only if the holder is still bound to
 * the same record.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.RedPacketRecord;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.utils.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class RedPacketRecordAdapter extends ArrayAdapter<RedPacketRecord> {
    /**
     * One set of image options is built in the constructor and shared by every row, so each avatar
     * load uses the same placeholder and the same caching.
     */
    DisplayImageOptions options;

    public RedPacketRecordAdapter(Context context, List<RedPacketRecord> objects) {
        super(context, R.layout.activity_red_packet_detail_list_item, objects);

        // The default head drawable covers loading, an empty URI and a failed load. RGB_565 uses 2
        // bytes per pixel instead of the 4 of ARGB_8888. RoundedBitmapDisplayer(200) rounds the
        // corners with a 200-pixel radius.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.msg_icon_default_head_user)
                .showImageForEmptyUri(R.drawable.msg_icon_default_head_user)
                .showImageOnFail(R.drawable.msg_icon_default_head_user)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(200)).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder recordViewHolder;
        // A null convertView means a fresh row must be inflated and given a holder. Otherwise the
        // holder stored in its tag is reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_red_packet_detail_list_item, parent, false);
            recordViewHolder = new RecordViewHolder(getContext(), convertView);
            convertView.setTag(recordViewHolder);
        } else {
            recordViewHolder = (RecordViewHolder) convertView.getTag();
        }
        RedPacketRecord redPacketRecord = getItem(position);
        recordViewHolder.initRecordDate(redPacketRecord);
        return convertView;
    }

    private class RecordViewHolder {
        private Context context;
        private ImageView recordHeadImageView;
        private TextView recordNameTextView;
        private TextView recordTimeTextView;
        private TextView recordPonitTextView;
        private TextView recordBestTextView;
        private RedPacketRecord boundRecord;

        public RecordViewHolder(final Context context, final View converView) {
            this.context = context;
            recordHeadImageView = (ImageView) converView.findViewById(R.id.imv_red_packet_record_head);
            recordNameTextView = (TextView) converView.findViewById(R.id.tv_red_packet_record_name);
            recordTimeTextView = (TextView) converView.findViewById(R.id.tv_red_packet_record_time);
            recordPonitTextView = (TextView) converView.findViewById(R.id.tv_red_packet_record_ponit);
            recordBestTextView = (TextView) converView.findViewById(R.id.tv_red_packet_record_best);
        }

        public void initRecordDate(RedPacketRecord redPacketRecord) {
            if (null == redPacketRecord) {
                return;
            }
            // boundRecord is overwritten on each bind. requestedRecord captures this bind's record
            // for the callback, so a late reply can tell whether the row has since been reused for
            // another record.
            boundRecord = redPacketRecord;
            final RedPacketRecord requestedRecord = redPacketRecord;
            // The local contact store is checked first, so the network is used only for users it
            // does not yet hold.
            User user = ContactDao.findUserById(redPacketRecord.getUserId());
            if (null != user) {
                ImageLoader.getInstance().displayImage(user.getHead(), recordHeadImageView, options);
                recordNameTextView.setText(user.getName());
            } else {
                // A recycled row may still have an avatar load pending from its previous record.
                // Cancelling it stops that image from replacing the default head set on the next
                // line.
                ImageLoader.getInstance().cancelDisplayTask(recordHeadImageView);
                recordHeadImageView.setImageResource(R.drawable.msg_icon_default_head_user);
                recordNameTextView.setText("");
                new HttpDataOperation(context, new SimpleHttpDataOperationListener() {

                    @Override
                    public void onFindUserCallBack(FindUserRequest request, FindUserResponse response) {
                        if (null != response && response.isSuccess()) {
                            User user = response.getUser();
                            // The user is saved even when the row has moved on. Later binds of any
                            // row for this user then take the local branch.
                            ContactDao.saveUser(user);
                            // Reference comparison: if the holder was rebound while the request
                            // was in flight, the reply belongs to an earlier record and must not
                            // overwrite the current row.
                            if (boundRecord != requestedRecord) {
                                return;
                            }

                            ImageLoader.getInstance().displayImage(user.getHead(), recordHeadImageView, options);
                            recordNameTextView.setText(user.getName());
                        }
                    }
                }).findUserById(redPacketRecord.getUserId());
            }
            recordTimeTextView.setText(DateUtil.getDateDescription(redPacketRecord.getCreatedDtm()));
            // The point count is shown with a fixed unit suffix appended.
            recordPonitTextView.setText(redPacketRecord.getPoint() + "积分");
            // GONE rather than INVISIBLE, so a row without the badge keeps no empty space for it.
            recordBestTextView.setVisibility(redPacketRecord.isBest() ? View.VISIBLE : View.GONE);
        }
    }
}
