/*
 * Builds and sends a group red packet from a form with two packet types: a lucky packet, where the
 * entered amount is the total, and a normal packet, where the entered amount is per packet and is
 * multiplied by the count. Edits to either amount field or the count all go through one text
 * watcher that recomputes the read-only total label. Switching type copies the amount across
 * before that recomputation. Sending validates the inputs, then either fills the inherited packet
 * object and saves it when no packet id exists yet, or sends a message for the existing id.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import com.gardetro.weoa.R;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindTotalPointsRequest;
import com.gardetro.weoa.http.request.FindUsersInGroupRequest;
import com.gardetro.weoa.http.response.FindTotalPointsResponse;
import com.gardetro.weoa.http.response.FindUsersInGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.SystemSettings;

/***
 * 发送群红包fragment
 */
public class SendGroupRedPacketEventFragment extends SendRedPacketEventFragment {

    private TextView totalPointTextView;
    private TextView packetTypeTextView;
    private TextView changePacketTypeTextView;
    private EditText luckyPacketPointEditText;
    private EditText normalPacketPointEditText;
    private EditText packetCountEditText;
    private EditText packetContentEditText;
    private TextView myTotalPointTextView;
    private TextView groupMemberCountTextView;

    private View luckyPacketView;
    private View normalPacketView;

    /**
     * Upper bound on the packet count, checked only in isSendable: 100 passes on to the superclass
     * check, 101 shows the limit message.
     */
    private int MAX_COUNT = 100;

    /**
     * The balance label re-runs the balance lookup when tapped, and the toggle flips between the
     * two types based on the inherited currentPacketType (2 lucky, 1 normal).
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_my_total_point:
                    initMyTotalPoint();
                    break;
                case R.id.tv_change_redpacket_type:
                    if (currentPacketType == 2) {
                        // 手气红包
                        showNormalRedPacket();
                    } else {
                        showLuckyRedPacket();
                    }
                    break;
            }
        }
    };
    /**
     * A single watcher is shared by the lucky amount, normal amount and count fields, so any edit
     * in them recomputes the total for whichever type is current.
     */
    private TextWatcher pointTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            changeTotalPoint();
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_red_packet__event_group;
    }

    @Override
    protected void initialize(View rootView) {
        super.initialize(rootView);

        // The fragment starts in lucky mode, so the first toggle tap switches to normal, and the
        // total first reads the lucky field.
        currentPacketType = 2;
        totalPointTextView = (TextView) rootView.findViewById(R.id.tv_redpacket_total_point);

        packetTypeTextView = (TextView) rootView.findViewById(R.id.tv_redpacket_type);
        changePacketTypeTextView = (TextView) rootView.findViewById(R.id.tv_change_redpacket_type);
        changePacketTypeTextView.setOnClickListener(onClickListener);
        luckyPacketView = rootView.findViewById(R.id.layout_lucky_redpacket_point);
        normalPacketView = rootView.findViewById(R.id.layout_normal_redpacket_point);
        luckyPacketPointEditText = (EditText) rootView.findViewById(R.id.et_lucky_redpacket_ponit);
        normalPacketPointEditText = (EditText) rootView.findViewById(R.id.et_normal_redpacket_ponit);
        packetCountEditText = (EditText) rootView.findViewById(R.id.et_redpacket_count);
        luckyPacketPointEditText.addTextChangedListener(pointTextWatcher);
        normalPacketPointEditText.addTextChangedListener(pointTextWatcher);
        packetCountEditText.addTextChangedListener(pointTextWatcher);
        myTotalPointTextView = (TextView) rootView.findViewById(R.id.tv_my_total_point);
        myTotalPointTextView.setOnClickListener(onClickListener);
        groupMemberCountTextView = (TextView) rootView.findViewById(R.id.tv_total_member);
        packetContentEditText = (EditText) rootView.findViewById(R.id.et_redpacket_content);
        initMyTotalPoint();
        initGroupMemberCount();
    }

    /**
     * The amount is read from the total label rather than from the entry fields, so a normal
     * packet of 4 at 1.5 sends 6.00. Every write to that label in this class uses '.' as the
     * decimal point, which Double.parseDouble accepts.
     */
    @Override
    protected void startSendEventMessage() {
        // 获取金额
        double point = Double.parseDouble(totalPointTextView.getText().toString());
        // 获取红包数量
        int count = Integer.parseInt(packetCountEditText.getText().toString());
        String content;
        if (!TextUtils.isEmpty(packetContentEditText.getText())) {
            content = packetContentEditText.getText().toString();
        } else {
            // An empty message falls back to the field's hint text.
            content = packetContentEditText.getHint().toString();
        }
        // With no id yet, amount, count and content go into the inherited packet object before
        // saveRedPacket. Otherwise only the content is passed with the existing id.
        if (redPacketId == 0) {
            redPackettoSend.setContent(content);
            redPackettoSend.setCount(count);
            redPackettoSend.setPoint(point);
            saveRedPacket();
        } else {
            sendRedPacketMessage(redPacketId, content);
        }
    }

    /***
     * 检查是否可以发送
     * @return 如果可以发送
     */
    @Override
    protected boolean isSendable() {
        // Checks run in order: count present, amount for the current type present, count at most
        // MAX_COUNT. Only when all pass does the superclass check decide, and each failure shows
        // one message.
        boolean isSendable = false;
        if (TextUtils.isEmpty(packetCountEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_red_packet_number);
        } else if (currentPacketType == 2 && TextUtils.isEmpty(luckyPacketPointEditText.getText()) ||
                currentPacketType == 1 && TextUtils.isEmpty(normalPacketPointEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_point);
        } else {
            int count = Integer.parseInt(packetCountEditText.getText().toString());
            if (count > MAX_COUNT) {
                ContextHelper.showInfo(getActivity(), R.string.msg_red_packet_number_limit_100);
            } else {
                isSendable = super.isSendable();
            }
        }
        return isSendable;
    }

    /***
     * 初始化我的U点数量
     */
    private void initMyTotalPoint() {
        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindTotalPointsCallBack(FindTotalPointsRequest request, FindTotalPointsResponse response) {
                // The getActivity null check skips the update when the response arrives after the
                // fragment is detached, since the format string is loaded from the activity.
                if (response != null && response.isSuccess() && getActivity() != null) {
                    myTotalPointTextView.setText(String.format(getActivity().getString(R.string.msg_my_point_2f), response.getPoint().getTotalPoint()));
                }
            }
        });
        httpDataOperation.findTotalPoints(SystemSettings.newInstance().getUserId());
    }

    /***
     * 初始化群成员数量
     */
    private void initGroupMemberCount() {
        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindUsersInGroupCallBack(FindUsersInGroupRequest request, FindUsersInGroupResponse response) {
                if (response != null && response.isSuccess() && getActivity() != null) {
                    groupMemberCountTextView.setText(String.format(getActivity().getString(R.string.msg_this_group_total_d), response.getUsers().size()));
                }
            }
        });
        // The group id comes from the inherited receiver, and the label shows the size of the
        // returned user list.
        httpDataOperation.findUsersInGroup(getReceiver().getGroupId());
    }

    /***
     * 显示手气红包
     */
    private void showLuckyRedPacket() {
        currentPacketType = 2;
        packetTypeTextView.setText(R.string.msg_now_is_lucky_red_packet_comma);
        changePacketTypeTextView.setText(R.string.msg_change_to_normal_red_packet);
        luckyPacketView.setVisibility(View.VISIBLE);
        normalPacketView.setVisibility(View.GONE);
        // currentPacketType is already 2 when setText fires the watcher, so the copied amount is
        // totalled as a lucky packet: normal 1.5 with count 4 showed 6.00, and after switching the
        // total shows 1.50.
        luckyPacketPointEditText.setText(normalPacketPointEditText.getText());
    }

    /***
     * 显示普通红包
     */
    private void showNormalRedPacket() {
        currentPacketType = 1;
        packetTypeTextView.setText(R.string.msg_now_is_normal_red_packet_comma);
        changePacketTypeTextView.setText(R.string.msg_change_to_lucky_red_packet);
        luckyPacketView.setVisibility(View.GONE);
        normalPacketView.setVisibility(View.VISIBLE);
        // The type is set to 1 first, so the watcher fired by this setText multiplies the copied
        // amount by the count.
        normalPacketPointEditText.setText(luckyPacketPointEditText.getText());
    }

    /***
     * 更改总金额
     */
    private void changeTotalPoint() {
        // Unparseable input resets the total to 0.00 instead of letting the exception escape the
        // watcher. A count such as 99999999999 overflows int and also lands here.
        try {
            changeTotalPointOrFail();
        } catch (NumberFormatException e) {
            // 输入尚不是完整的数字（如只输入了"."）
            totalPointTextView.setText("0.00");
        }
    }

    private void changeTotalPointOrFail() {
        // In lucky mode the amount itself is the total, so 8 becomes 8.00. In normal mode both
        // fields must be filled and the total is count times amount, so 3 times 2.5 gives 7.50. If
        // either field is empty the total is 0.00.
        if (currentPacketType == 2) {
            if (!TextUtils.isEmpty(luckyPacketPointEditText.getText())) {
                float ponit = Float.parseFloat(luckyPacketPointEditText.getText().toString());
                totalPointTextView.setText(String.format(Locale.US, "%.2f", ponit));
            } else {
                totalPointTextView.setText("0.00");
            }
        } else if (currentPacketType == 1) {
            if (!TextUtils.isEmpty(normalPacketPointEditText.getText()) && !TextUtils.isEmpty(packetCountEditText.getText())) {
                float point = Float.parseFloat(normalPacketPointEditText.getText().toString());
                int count = Integer.parseInt(packetCountEditText.getText().toString());
                float total = count * point;
                totalPointTextView.setText(String.format(Locale.US, "%.2f", total));
            } else {
                totalPointTextView.setText("0.00");
            }
        }
    }
}
