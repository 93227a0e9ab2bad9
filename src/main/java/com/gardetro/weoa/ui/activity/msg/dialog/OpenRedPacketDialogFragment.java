/*
 * Shows a dialog for one red-packet message and lets the user open it. build stores the message id
 * and a remain flag as arguments, and onCreateView finds the views before initViewDate loads the
 * message, fills in the sender, content and caption, and reads packetId. Opening hides the button,
 * plays a frame animation, asks bnMap for a location and sends it with packetId to the server. A
 * result of 0, or a tap on the see-other link, fetches the packet details, dismisses the dialog
 * and starts RedPacketDetailActivity. packetId, redPacketEventMessage and animationDrawable are
 * fields shared by these callbacks, so initViewDate must run before any open request.
 */
package com.gardetro.weoa.ui.activity.msg.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telsato.bnmap.BNMapFactory;
import cn.telsato.bnmap.domain.BNLocation;
import cn.telsato.bnmap.impl.BNMap;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.RedPacketEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindRedPacketInfoRequest;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.request.OpenRedPacketRequest;
import com.gardetro.weoa.http.response.FindRedPacketInfoResponse;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.OpenRedPacketResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.RedPacketDetailActivity;
import com.gardetro.weoa.utils.DensityUtil;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OpenRedPacketDialogFragment extends DialogFragment {

    /**
     * Read from the arguments in initViewDate; when false, the open button is hidden and the over
     * text is shown. A server result of 1 sets it back to false.
     */
    private boolean isRemain = false;

    private TextView senderNameTextView;
    private TextView redPacketTypeTextView;
    private TextView redPacketContentTextView;
    private TextView seeOtherTextView;
    private ImageView senderHeadImageView;
    private ImageView animOpenRedPacketImageView;
    private ImageButton closeImageButton;
    private Button openRedPacketButton;

    /**
     * Assigned only in startOpenRedPacket; openFail and the result-1 branch stop it, and they are
     * reached only from callbacks that start there.
     */
    private AnimationDrawable animationDrawable;

    private EventMessage redPacketEventMessage;
    /**
     * Stays 0 when initViewDate finds no message, and the open and detail requests then send 0.
     */
    private long packetId;

    /**
     * One listener serves the three clickable views and dispatches on the view id. The see-other
     * path starts a progress dialog, and startRedPacketDetail's callback stops it.
     */
    private Button.OnClickListener onClickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_red_packet_open:
                    startOpenRedPacket();
                    break;
                case R.id.tv_red_packet_see_other:
                    ContextHelper.startProgressDialog(getActivity());
                    startRedPacketDetail();
                    break;
                case R.id.imbtn_red_packet_close:
                    dismiss();
                    break;
            }
        }
    };

    // 百度地图
    private BNMap bnMap;

    /**
     * bnMap is fetched in the no-argument constructor, so every instance has it, including ones
     * the platform creates without calling build.
     */
    public OpenRedPacketDialogFragment() {
        bnMap = BNMapFactory.getInstance().getBaiduMap();
    }

    /**
     * The values go into the arguments Bundle under "MessageId" and "IsRemain"; initViewDate reads
     * them back with the same keys.
     */
    public static OpenRedPacketDialogFragment build(long messageId, boolean isRemain) {

        OpenRedPacketDialogFragment openRedPacketDialogFragment = new OpenRedPacketDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("MessageId", messageId);
        bundle.putBoolean("IsRemain", isRemain);
        openRedPacketDialogFragment.setArguments(bundle);

        return openRedPacketDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the view is inflated. The decor background is
        // made transparent and the window is fixed at 300 by 400 dp, converted to pixels.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setBackgroundResource(R.color.transparent);
        getDialog().getWindow().setLayout(DensityUtil.dip2px(getActivity(), 300), DensityUtil.dip2px(getActivity(), 400));

        View view = inflater.inflate(R.layout.dialog_fragment_open_red_packet, container);

        senderHeadImageView = (ImageView) view.findViewById(R.id.imv_red_packet_sender_icon);
        senderNameTextView = (TextView) view.findViewById(R.id.tv_red_packet_sender_name);
        redPacketTypeTextView = (TextView) view.findViewById(R.id.tv_red_packet_type);
        redPacketContentTextView = (TextView) view.findViewById(R.id.tv_red_packet_content);
        seeOtherTextView = (TextView) view.findViewById(R.id.tv_red_packet_see_other);

        openRedPacketButton = (Button) view.findViewById(R.id.btn_red_packet_open);
        animOpenRedPacketImageView = (ImageView) view.findViewById(R.id.imv_red_packet_open_anim);
        closeImageButton = (ImageButton) view.findViewById(R.id.imbtn_red_packet_close);

        openRedPacketButton.setOnClickListener(onClickListener);
        seeOtherTextView.setOnClickListener(onClickListener);
        closeImageButton.setOnClickListener(onClickListener);

        // Runs after every view is found, because it writes text into them and may hide the open
        // button.
        initViewDate();

        return view;
    }

    private void initViewDate() {
        long messageId = getArguments().getLong("MessageId");
        isRemain = getArguments().getBoolean("IsRemain");

        // The lookup is keyed by message id and the current user id. On null, the views keep their
        // layout defaults and packetId stays 0.
        redPacketEventMessage = EventMessageDao.findMessageById(messageId, SystemSettings.newInstance().getUserId());
        if (redPacketEventMessage != null) {
            // Tries the local contact first and falls back to a server lookup; that callback fills
            // in the sender only on a successful response.
            User sender = ContactDao.findUserById(redPacketEventMessage.getSender());
            if (sender != null) {
                initSenderDate(sender);
            } else {
                new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                    @Override
                    public void onFindUserCallBack(FindUserRequest request, FindUserResponse response) {
                        if (response != null && response.isSuccess()) {
                            initSenderDate(response.getUser());
                        }
                    }
                }).findUserById(redPacketEventMessage.getSender());
            }

            RedPacketEvent redPacketEvent = (RedPacketEvent) redPacketEventMessage.getEvent();

            // With packets remaining, the packet's own content is shown. Otherwise the over text
            // is shown and the open button is hidden, leaving only see-other and close.
            String content = "";
            if (isRemain) {
                content = redPacketEvent.getPacketContent();
            } else {
                content = getActivity().getString(R.string.msg_red_packet_is_over);
                openRedPacketButton.setVisibility(View.INVISIBLE);
            }
            redPacketContentTextView.setText(content);

            // 2: random-amount red packet
            if (redPacketEvent.getPacketType() == 2) {
                // Any packet type other than 2 gets the plain caption.
                redPacketTypeTextView.setText("发了一个红包，金额随机");
            } else {
                redPacketTypeTextView.setText("发了一个红包");
            }

            packetId = redPacketEvent.getPacketId();
        }
    }

    private void initSenderDate(User user) {
        // The head image loads through ImageLoader with round-corner options, using the default
        // user head drawable as its fallback image.
        ImageLoader.getInstance().displayImage(user.getHead(), senderHeadImageView,
                ImageLoaderUtil.getRoundCornerOptions(true, 200, R.drawable.msg_icon_default_head_user));
        senderNameTextView.setText(user.getName());
    }

    private void startOpenRedPacket() {
        // The button is hidden first so it cannot be tapped again while the location and open
        // requests are in flight. The image view's background must be an AnimationDrawable, or the
        // cast fails.
        openRedPacketButton.setVisibility(View.INVISIBLE);
        animOpenRedPacketImageView.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) animOpenRedPacketImageView.getBackground();
        animationDrawable.start();

        getLocation();
    }

    private void getLocation() {
        bnMap.getLocation(getActivity(), new BNMap.OnLocationCallBackListener() {
            @Override
            public void onLocationCallBack(BNLocation bnLocation) {
                // A null location sends no request, and openFail shows the button again so the
                // user can retry.
                if (bnLocation != null) {
                    openRedPacket(bnLocation.getLatitude(), bnLocation.getLongitude());
                } else {
                    openFail();
                }
            }
        });
    }

    private void openRedPacket(double latitude, double longitude) {
        new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onOpenRedPacketCallBack(OpenRedPacketRequest request, OpenRedPacketResponse response) {
                // Result 0 means opened and goes on to the details; 1 means none are left; -1
                // means failure and shows the server's note. Any other value changes nothing.
                if (response != null) {
                    if (response.getResult() == 0) {
                        startRedPacketDetail();
                    } else if (response.getResult() == 1) {
                        // Unlike openFail, this branch keeps the button hidden, since nothing is
                        // left to open.
                        isRemain = false;
                        openRedPacketButton.setVisibility(View.INVISIBLE);
                        animationDrawable.stop();
                        animOpenRedPacketImageView.setVisibility(View.GONE);
                        redPacketContentTextView.setText(R.string.msg_red_packet_is_over);
                    } else if (response.getResult() == -1) {
                        openFail();
                        ContextHelper.showInfo(getActivity(), response.getNote());
                    }
                } else {
                    // A null response is handled like a -1 result, but with a fixed message
                    // instead of the server's note.
                    openFail();
                    ContextHelper.showInfo(getActivity(), "打开红包失败");
                }
            }
        }).openRedPacket(packetId, SystemSettings.newInstance().getUserId(), latitude, longitude);
    }

    /**
     * Restores the state from before the open: the button is visible again, the animation is
     * stopped and the animation view is removed from layout.
     */
    private void openFail() {
        openRedPacketButton.setVisibility(View.VISIBLE);
        animationDrawable.stop();
        animOpenRedPacketImageView.setVisibility(View.GONE);
    }

    private void startRedPacketDetail() {
        new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindRedPacketInfoCallBack(FindRedPacketInfoRequest request, FindRedPacketInfoResponse response) {
                // The progress dialog is stopped and the dialog dismissed before the response is
                // checked, so every outcome closes it. A null response shows the null-response
                // notice, and an unsuccessful one closes silently.
                ContextHelper.stopProgressDialog();
                dismiss();

                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                    return;
                }

                if (response.isSuccess()) {
                    // Passes the original message and the fetched details to the detail activity.
                    RedPacketDetailActivity.start(getActivity(), redPacketEventMessage, response.getRedPacketDetail());
                }
            }
        }).findRedPacketInfo(packetId);
    }
}
