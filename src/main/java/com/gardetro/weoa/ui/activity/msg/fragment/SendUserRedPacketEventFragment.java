/*
 * Single-recipient red packet form (type 1, count 1): the user enters a point amount and an
 * optional greeting. Each edit of the amount field writes a two-decimal copy into the total label,
 * and startSendEventMessage parses that label as the packet's points. The first send saves the
 * packet through saveRedPacket; once redPacketId is set, later sends only resend the message. The
 * user's point balance is fetched on setup and again each time the balance label is tapped.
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
import com.gardetro.weoa.http.response.FindTotalPointsResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.SystemSettings;

/**
 * 发红包
 * 
 */
public class SendUserRedPacketEventFragment extends SendRedPacketEventFragment {

	private TextView totalPointTextView;
	private EditText normalPacketPointEditText;

	private TextView myTotalPointTextView;
	private EditText packetContentEditText;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_send_red_packet__event_user;
	}

	@Override
	protected void initialize(View rootView) {
		super.initialize(rootView);

		// Must be set after super.initialize, before any save or send reads it.
		currentPacketType = 1;

		totalPointTextView = (TextView) rootView.findViewById(R.id.tv_redpacket_total_point);

		normalPacketPointEditText = (EditText) rootView.findViewById(R.id.et_normal_redpacket_ponit);
		normalPacketPointEditText.addTextChangedListener(pointTextWatcher);

		myTotalPointTextView = (TextView) rootView.findViewById(R.id.tv_my_total_point);
		myTotalPointTextView.setOnClickListener(onClickListener);

		packetContentEditText = (EditText) rootView.findViewById(R.id.et_redpacket_content);

		// The balance request is started each time the view is initialized.
		initMyTotalPoint();
	}

	/**
	 * 开始发送事件消息
	 */
	@Override
	protected void startSendEventMessage() {

		String content;

		// An empty greeting falls back to the field's hint text as the packet content.
		if (!TextUtils.isEmpty(packetContentEditText.getText())) {
			content = packetContentEditText.getText().toString();
		} else {
			content = packetContentEditText.getHint().toString();
		}

		// Reads the total label rather than the edit field; changeTotalPoint writes it with
		// Locale.US, e.g. "3.50", so it parses with a dot decimal.
		double point = Double.parseDouble(totalPointTextView.getText().toString());

		// 0 means nothing is saved yet, so the save runs first; otherwise the stored id is reused
		// and no new packet is created.
		if (redPacketId == 0) {
			// 如果红包还没有保存至服务器,先创建
			redPackettoSend.setContent(content);
			redPackettoSend.setCount(1);
			redPackettoSend.setPoint(point);
			saveRedPacket();
		} else {
			sendRedPacketMessage(redPacketId, content);
		}

	}

	@Override
	protected boolean isSendable() {
		boolean sendable = true;

		// Only checks that an amount was typed; the number itself is parsed from the total label
		// at send time.
		if (TextUtils.isEmpty(normalPacketPointEditText.getText())) {
			ContextHelper.showInfo(getActivity(), R.string.msg_please_input_point);
			sendable = false;
		}

		return sendable;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_my_total_point:
				initMyTotalPoint();
				break;
			default:
				break;
			}
		}
	};

	private void initMyTotalPoint() {

		HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(),
				new SimpleHttpDataOperationListener() {

					@Override
					public void onFindTotalPointsCallBack(FindTotalPointsRequest request,
							FindTotalPointsResponse response) {
						// The reply is asynchronous, and getActivity() is null once the fragment
						// is detached, so the label is updated only while it is attached.
						if (response != null && response.isSuccess() && getActivity() != null) {
							myTotalPointTextView.setText(String.format(getActivity().getString(R.string.msg_my_point_2f),
									response.getPoint().getTotalPoint()));
						}
					}
				});
		httpDataOperation.findTotalPoints(SystemSettings.newInstance().getUserId());
	}

	private TextWatcher pointTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			changeTotalPoint();
		}
	};

	private void changeTotalPoint() {

		if (!TextUtils.isEmpty(normalPacketPointEditText.getText())) {
			try {
				// For example, "3.5" shows as "3.50"; partial input such as "." throws and the
				// label falls back to "0.00".
				float point = Float.parseFloat(normalPacketPointEditText.getText().toString());
				totalPointTextView.setText(String.format(Locale.US, "%.2f", point));
			} catch (NumberFormatException e) {
				// 输入尚不是完整的数字（如只输入了"."）
				totalPointTextView.setText("0.00");
			}
		} else {
			totalPointTextView.setText("0.00");
		}

	}

}
