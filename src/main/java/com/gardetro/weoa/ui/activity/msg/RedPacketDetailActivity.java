/*
 * Shows who sent a red packet, its message text, how many shares are taken and the current user's
 * share, above a list of the grab records. start passes only the message id and the detail object.
 * onCreate reloads the message from EventMessageDao for the current user and uses it for the
 * sender and content. The detail fills the summary text, the record list and the user's share. The
 * header views live in headView, which is attached to the list before its adapter is set.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.RedPacketDetail;
import com.gardetro.weoa.domain.RedPacketRecord;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.RedPacketEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.RedPacketRecordAdapter;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RedPacketDetailActivity extends ToolbarActivity {

    private View headView;

    private ImageView senderHeadImageView;
    private TextView senderNameTextView;
    private TextView redPacketContentTextView;
    private TextView redPacketInfotTextView;
    private TextView redPacketMyPonitTextView;
    private View redPacketMyPonitView;

    private ListView redPacketRecordListView;
    private RedPacketRecordAdapter redPacketRecordAdapter;

    /**
     * Avatar settings: the default head image while loading, for an empty URI and on failure, with
     * memory and disk caching, RGB_565 bitmaps and a rounded displayer with radius 200.
     */
    DisplayImageOptions options;

    public static void start(Context context, EventMessage message, RedPacketDetail redPacketDetail) {
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        // Only the message id is sent; onCreate looks the message up again from local storage.
        intent.putExtra("MessageId", message.getId());
        intent.putExtra("RedPacketDetail", redPacketDetail);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail);
        setActionBarTitle(R.string.msg_red_packet);
        setCanBackable(true);
        setNavigationIcon(R.drawable.icon_actionbar_back_white02);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.msg_icon_default_head_user)
                .showImageForEmptyUri(R.drawable.msg_icon_default_head_user)
                .showImageOnFail(R.drawable.msg_icon_default_head_user)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(200))
                .build();

        // Inflated without a parent view, since the ListView attaches it as a header row.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_red_packet_detail_item_head, null);

        senderHeadImageView = (ImageView) headView.findViewById(R.id.imv_red_packet_detail_sender_head);
        senderNameTextView = (TextView) headView.findViewById(R.id.tv_red_packet_detail_sender_name);
        redPacketContentTextView = (TextView) headView.findViewById(R.id.tv_red_packet_detail_content);
        redPacketInfotTextView = (TextView) headView.findViewById(R.id.tv_red_packet_detail_info);
        redPacketMyPonitTextView = (TextView) headView.findViewById(R.id.tv_red_packet_detail_my_ponit);
        redPacketMyPonitView = headView.findViewById(R.id.layout_red_packet_detail_my_ponit);

        redPacketRecordListView = (ListView) findViewById(R.id.lsv_red_packet_detail_record);

        // The header is added before initRedPacketDetail sets the adapter; older Android versions
        // throw if a header is added after setAdapter.
        redPacketRecordListView.addHeaderView(headView);

        String msgId = getIntent().getStringExtra("MessageId");
        // The lookup is scoped to the current user id; a null result leaves the sender and content
        // views unfilled.
        EventMessage message = EventMessageDao.findMessageById(msgId, SystemSettings.newInstance().getUserId());
        initViewDate(message);

        RedPacketDetail redPacketDetail = (RedPacketDetail) getIntent().getSerializableExtra("RedPacketDetail");
        initRedPacketDetail(redPacketDetail);

    }

    private void initViewDate(EventMessage msg) {
        if (msg != null) {
            initSender(msg.getSender());
            // The event is cast to RedPacketEvent, so the message must carry a red-packet event.
            RedPacketEvent redPacketEvent = (RedPacketEvent) msg.getEvent();
            redPacketContentTextView.setText(redPacketEvent.getPacketContent());
        }
    }

    /**
     * Fills the avatar and name from the local contact store. On a miss it fetches the user from
     * the server, saves it and calls itself again, so the second pass finds the user locally. A
     * null response shows the shared null-response message, and an unsuccessful one leaves the
     * header blank. userId is final so the anonymous listener can capture it.
     */
    private void initSender(final long userId) {
        User user = ContactDao.findUserById(userId);
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getHead(),
                    senderHeadImageView, options);
            senderNameTextView.setText(String.format(getString(R.string.msg_who_red_packet_s), user.getName()));
        } else {
            new HttpDataOperation(this, new SimpleHttpDataOperationListener(){
                @Override
                public void onFindUserCallBack(FindUserRequest request,
                                               FindUserResponse response) {
                    if(response == null){
                        ContextHelper.nullResponse(RedPacketDetailActivity.this);
                        return;
                    }
                    if(response.isSuccess()){
                        User user = response.getUser();
                        ContactDao.saveUser(user);
                        initSender(userId);
                    }
                }
            }).findUserById(userId);
        }
    }

    private void initRedPacketDetail(RedPacketDetail redPacketDetail) {
        if (redPacketDetail != null) {
            String info;
            // While shares are left, the text shows taken and total, the total being left plus
            // taken: 3 taken and 2 left give 3 and 5. Once none are left, it shows the taken count
            // and the duration that DateUtil.getTimeDuration gives for the packet time.
            if (redPacketDetail.getLeft() > 0) {
                info = String.format(getString(R.string.msg_alread_get_red_packet_d_d),
                        redPacketDetail.getRplist().size(),
                        redPacketDetail.getLeft() + redPacketDetail.getRplist().size());
            } else {
                info = String.format(getString(R.string.msg_alread_run_out_d_s),
                        redPacketDetail.getRplist().size(),
                        DateUtil.getTimeDuration(redPacketDetail.getTime()));
            }
            redPacketInfotTextView.setText(info);
            // A null detail skips this block, so no adapter is set.
            redPacketRecordAdapter = new RedPacketRecordAdapter(this, redPacketDetail.getRplist());
            redPacketRecordListView.setAdapter(redPacketRecordAdapter);
            // Show the current user's share if they grabbed one
            for (RedPacketRecord record : redPacketDetail.getRplist()) {
                // Only the first record for the current user is shown; with no match, the my-share
                // view keeps the visibility set in its layout.
                if (record.getUserId() == SystemSettings.newInstance().getUserId()) {
                    redPacketMyPonitView.setVisibility(View.VISIBLE);
                    redPacketMyPonitTextView.setText(String.valueOf(record.getPoint()));
                    break;
                }
            }
        }
    }
}
