/*
 * Base for red-packet screens: it wires an optional location picker, saves a RedPacket to the
 * server, then sends a chat event that points to it. Subclasses set currentPacketType and fill
 * redPackettoSend, then call saveRedPacket. Its callback stores the returned id in redPacketId and
 * calls sendRedPacketMessage, which passes a RedPacketEvent and preview text to sendEvent. The
 * chosen place is kept as a LocationResponse in the select button's tag: onActivityResult writes
 * it, and isSendable and saveRedPacket read it. initialize must run first, because every other
 * method uses the views it looks up.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.domain.RedPacket;
import com.gardetro.weoa.domain.event.RedPacketEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveRedPacketRequest;
import com.gardetro.weoa.http.response.SaveRedPacketResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.view.DialogView;
import com.gardetro.weoa.utils.SystemSettings;
import com.brivono.map.LocationSelectActivity;
import com.brivono.map.domain.LocationRequest;
import com.brivono.map.domain.LocationResponse;

public abstract class SendRedPacketEventFragment extends SendEventBaseFragment {

	private CheckBox locationCheckBox;
	private View locationSelectView;
	private Button locationSelectButton;
	/**
	 * Request code that onActivityResult uses to recognise the picker's reply.
	 */
	private static final int REQUEST_LOCATION = 4;

	protected DialogView progressDialog;

	/**
	 * Created once in the constructor and reused on every send attempt; subclasses set content,
	 * count and point on it before calling saveRedPacket.
	 */
	protected RedPacket redPackettoSend;

	/**
	 * 0 means the packet has not been saved on the server yet; the save callback replaces it with
	 * the server's id.
	 */
	protected long redPacketId = 0;

	/**
	 * Written both into the saved packet and into the sent event; subclasses assign it in
	 * initialize.
	 */
	protected int currentPacketType;

	public SendRedPacketEventFragment() {
		super();
		redPackettoSend = new RedPacket();
	}

	@Override
	protected void initialize(View rootView) {

		locationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_location_control);
		locationSelectView = rootView.findViewById(R.id.layout_location_select);
		locationSelectButton = (Button) rootView.findViewById(R.id.btn_location_select);

		// Toggling the box only shows or hides the select row; a place already chosen stays in the
		// button tag while the row is hidden.
		locationCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
		locationSelectButton.setOnClickListener(onSelectLocationClickListener);
	}

	protected void saveRedPacket() {

		/**
		 * 获取经纬度
		 */
		double latitude = 0;
		double longitude = 0;
		// Coordinates stay 0,0 when the box is unchecked or no place has been picked; isSendable
		// stops the second case before a send reaches here.
		if (locationCheckBox.isChecked()) {
			LocationResponse response = (LocationResponse) locationSelectButton.getTag();
			if (response != null) {
				latitude = response.getLatitude();
				longitude = response.getLongitude();
			}
		}
		redPackettoSend.setLatitude(latitude);
		redPackettoSend.setLongitude(longitude);
		redPackettoSend.setSenderId(SystemSettings.newInstance().getUserId());
		redPackettoSend.setType(currentPacketType);

		// 提交服务器创建
		ContextHelper.startProgressDialog(getActivity(), R.string.msg_creating_red_packet);
		// The listener runs when the request finishes, so each branch first closes the progress
		// dialog opened just above.
		HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(),
				new SimpleHttpDataOperationListener() {

					@Override
					public void onSaveRedPacketCallBack(SaveRedPacketRequest request, SaveRedPacketResponse response) {
						ContextHelper.stopProgressDialog();

						if (response != null) {
							if (response.isSuccess()) {
								// The message uses the id and content the server returned, not the
								// local values; the id is kept so a retry resends this packet.
								redPacketId = response.getRedPacket().getId();
								sendRedPacketMessage(response.getRedPacket().getId(), response.getRedPacket()
										.getContent());
							} else {
								ContextHelper.showInfo(getActivity(), response.getNote());
							}
						} else {
							// A null response gets the generic send-failure message rather than a
							// server note.
							ContextHelper.showInfo(getActivity(), R.string.msg_send_fail);
						}
					}
				});
		httpDataOperation.saveRedPacket(redPackettoSend);

	}

	/**
	 * Subclasses also call this directly once redPacketId is set, so a resend skips a second save.
	 */
	protected void sendRedPacketMessage(long redId, String content) {

		RedPacketEvent event = new RedPacketEvent();
		event.setPacketId(redId);
		event.setPacketType(currentPacketType);
		event.setPacketContent(content);

		// With content such as "Good luck", the preview is built from the formatted template;
		// empty content uses the fixed preview string.
		if (!TextUtils.isEmpty(content)) {
			sendEvent(event, String.format(getString(R.string.msg_preview_red_packet_s), content));
		} else {
			sendEvent(event, getActivity().getString(R.string.msg_preview_red_packet));
		}

	}

	/**
	 * 勾选了位置时，必须已选择位置才可发送
	 */
	@Override
	protected boolean isSendable() {
		boolean sendable = true;

		// Sending is blocked only when location is switched on and no place has been stored in the
		// tag yet.
		if (locationCheckBox.isChecked() && locationSelectButton.getTag() == null) {
			ContextHelper.showInfo(getActivity(), R.string.msg_please_select_location);
			sendable = false;
		}

		return sendable;
	}

	/**
	 * 当选择位置的Checkbox发生变化时
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			locationSelectView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * 选择位置按钮点击事件
	 */
	private View.OnClickListener onSelectLocationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LocationRequest locationRequest = new LocationRequest();
			locationRequest.setHeight(0);
			locationRequest.setWidth(0);
			locationRequest.setSavePath(ConExpression.DOWNLOAD_PATH);

			Intent intent = new Intent(getActivity(), LocationSelectActivity.class);
			intent.putExtra(LocationSelectActivity.EXTRA_REQUEST, locationRequest);

			startActivityForResult(intent, REQUEST_LOCATION);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picker that closes without returning an Intent leaves the previous label and tag
		// unchanged.
		if (data == null) {
			return;
		}

		if (requestCode == REQUEST_LOCATION) {
			LocationResponse response = (LocationResponse) data
					.getSerializableExtra(LocationSelectActivity.EXTRA_RESULT);
			System.out.println("response=" + response);
			locationSelectButton.setText(response.getAddress());
			// The tag is the only place the chosen location is kept for later reads.
			locationSelectButton.setTag(response);
		}

	}

}
