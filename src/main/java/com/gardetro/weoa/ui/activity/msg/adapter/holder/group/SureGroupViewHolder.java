/*
 * Shows whether every approver of a bound apply event has submitted a type-6 message record, and
 * offers a confirm button to a current user who is an approver and has not submitted one yet.
 * initEventDate takes the status image and toolbar visibility from the type-6 records in
 * MessageRecordDao. When fewer records are stored than there are approvers, it fetches them once
 * from the server through sysnStatus. Both the sync callback and the confirm callback save what
 * the server returns locally and then call initEventDate again, so on success the view is rebuilt
 * from the local store.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.event.DefaultApplyEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindMessageRecordsRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.response.FindMessageRecordsResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

/**
 * 确认信息(确认人员，处理状态，确认请进，确认按钮)
 * 
 */
public abstract class SureGroupViewHolder extends HeadViewHolder {

	/**
	 * 处理状态为待处理
	 */
	private static final int STATUS_WAIT = 0;

	/**
	 * 处理状态为已处理
	 */
	private static final int STATUS_COMPLETE = 1;

	/**
	 * 确认按钮提示<br>
	 * <b>若消息记录遗漏，同步消息记录并设置为true.</b>
	 */
	private boolean isSysn = false;

	/**
	 * 确认状态(0:waite,1:complete)
	 */
	protected ImageView statusImageView;
	/**
	 * 确认按钮
	 */
	private Button sureButton;
	/**
	 * 确认状态工具条<br>
	 * <b>若非审批人，处理人则隐藏.</b>
	 */
	private View sureToolbarView;

	/**
	 *	确认按钮监听器
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			commitMessageRecord(6);
		}
	};

	public SureGroupViewHolder(Context context, View convertView) {
		super(context, convertView);

		statusImageView = (ImageView) convertView
				.findViewById(R.id.imv_ask_status);
		sureButton = (Button) convertView.findViewById(R.id.btn_sure);
		sureToolbarView = convertView.findViewById(R.id.layout_sure_toolbar);

		sureButton.setOnClickListener(onClickListener);
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		// The sync flag is cleared only when a different message object is bound, compared by
		// reference, so each newly bound message gets its own sync attempt.
		if (eventMessage != getCurrentEventMessage()) {
			isSysn = false;
		}
		super.initEventDate(eventMessage);

		// The event must be a DefaultApplyEvent or this cast throws; a null event skips every view
		// update below.
		DefaultApplyEvent anEvent = (DefaultApplyEvent) eventMessage.getEvent();

		if (anEvent != null) {
			List<MessageRecord> records = MessageRecordDao.list(
					6, getCurrentEventMessage().getId());

			// Completed only when the stored record count equals the approver count: 3 approvers
			// and 3 records show the status image, while 3 approvers and 2 records hide it.
			switch (getStatus(anEvent.getApprovers(), records)) {
			case STATUS_WAIT:
				statusImageView.setVisibility(View.GONE);
				break;

			case STATUS_COMPLETE:
				statusImageView.setVisibility(View.VISIBLE);
				break;
			}
			// The confirm toolbar appears only for an approver who has no stored record yet.
			sureToolbarView
					.setVisibility(isControlable(anEvent.getApprovers(), records) ? View.VISIBLE
							: View.GONE);

			int recordCount = 0;

			if (records != null) {
				recordCount += records.size();
			}

			// A server sync starts only when fewer records are stored than there are approvers,
			// e.g. 3 approvers and 1 stored record. Because isSysn is reset only when another
			// message is bound, it runs at most once per bound message.
			if (!isSysn
					&& recordCount < (anEvent.getApprovers() != null ? anEvent
							.getApprovers().size() : 0)) {
				sysnStatus(anEvent);
			}
		}
	}

	/**
	 * 同步最新审批信息。<br>
	 * <b>当数据库记录小于当前审批人数时执行</b>
	 */
	private void sysnStatus(DefaultApplyEvent anEvent) {

		if (anEvent.getApprovers() != null && anEvent.getApprovers().size() > 0) {
			// Set before the request goes out, so neither the rebind done by the callback nor a
			// rebind while the request is in flight starts another fetch for the same message.
			isSysn = true;

			HttpDataOperation opreation = new HttpDataOperation(getContext(),
					new SimpleHttpDataOperationListener() {

						@Override
						public void onFindMessageRecordsCallBack(
								FindMessageRecordsRequest request,
								FindMessageRecordsResponse response) {

							if (response != null && response.isSuccess()) {
								MessageRecordDao.save(response.getRecords());
								// Rebinds whichever message is current when the reply arrives,
								// which re-reads the records just saved; a null or failed reply
								// changes nothing and leaves isSysn true.
								initEventDate(currentEventMessage);
							}
						}
					});

			opreation.findMessageRecords(6,
					Long.parseLong(getCurrentEventMessage().getId()),
					1, anEvent.getApprovers().size());
		}
	}

	/**
	 * 提交消息处理结果
	 * @param type
	 *            消息类型
	 */
	public void commitMessageRecord(int type) {
        // A null or empty message id makes this method do nothing.
        String messageId=getCurrentEventMessage().getId();
		if (!TextUtils.isEmpty(messageId)) {
			ContextHelper.startProgressDialog(getContext());

			MessageRecord record = new MessageRecord();
			record.setMessageId(Long.parseLong(messageId));
			record.setUserId(SystemSettings.newInstance().getUserId());
			record.setType(type);

			new HttpDataOperation(getContext(),
					new SimpleHttpDataOperationListener() {

						@Override
						public void onSaveMessageRecordCallBack(
								SaveMessageRecordRequest request,
								SaveMessageRecordResponse response) {

							if (response != null && response.isSuccess()) {
								MessageRecordDao.save(response.getRecord());
								// On success the server's record is stored and the card is
								// rebound, which hides the toolbar for this user and may turn the
								// status to completed.
								initEventDate(getCurrentEventMessage());
							} else {
								ContextHelper.showInfo(getContext(),
										R.string.msg_server_no_work);
							}

							// The progress dialog started above is stopped on both the success and
							// the failure path.
							ContextHelper.stopProgressDialog();
						}

					}).saveMessageRecord(record);
		}
	}

	/**
	 * 获取待办消息处理状态。
	 * 
	 * @param records
	 *            提交的的消息记录
	 * @return 0为待处理，1为已处理
	 */
	private int getStatus(List<Long> approves, List<MessageRecord> records) {

		// Only the sizes decide the result: a null list counts as waiting, and the users the
		// records belong to are not checked.
		int result = STATUS_WAIT;

		if (records != null && approves != null && records.size() == approves.size()) {
			result = STATUS_COMPLETE;
		}
		return result;
	}

	/**
	 * 判断，消息记录是否可以操作(审批)
	 */
	private boolean isControlable(List<Long> approves,
			List<MessageRecord> records) {

		boolean result = false;

		// Worked case: approvers [5, 7], current user 7 and one record from user 5 give true;
		// adding a record from user 7 gives false. A user not among the approvers always gets
		// false.
		if (approves != null
				&& approves.contains(SystemSettings.newInstance().getUserId())) {
			result = true;

			for (MessageRecord record : records) {
				if (record.getUserId() == SystemSettings.newInstance()
						.getUserId()) {
					result = false;
					break;
				}
			}
		}

		return result;
	}
}
