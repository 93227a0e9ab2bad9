/*
 * Drives the comment, good and share toolbar under a commentable message card. initEventDate fills
 * the three buttons from counts in MessageRecordDao and EventMessageDao and sets isGood from
 * whether the current user holds a type-2 record. Once per bound message id it also asks the
 * server for the type 2 and 3 counts through sysnMessageRecord, saves them and rebinds. Clicks go
 * through one listener: comment opens MessageCommentActivity, and good and ungood save or delete
 * the user's type-2 record on the server, then mirror the change and the stored count locally
 * before rebinding. Share opens the contact picker from the hosting MessageChatActivity, and the
 * picked group comes back through onGetReceiver, which calls sendCopy.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.MessageRecordCount;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.BaseMessageEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteMessageRecordRequest;
import com.gardetro.weoa.http.request.FindMessageRecordCountRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.FindMessageRecordCountResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.msg.listener.OnGetReceiverListener;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

/**
 * 工具条视图载体
 * 
 */
public abstract class ToolbarViewHolder extends HeadViewHolder implements
		OnGetReceiverListener {

	/**
	 * Request code that share() passes to startActivityForResult when it opens the contact picker.
	 */
	public static final int REQUEST_RECEIVER = 1;

	/**
	 * toolbar 视图
	 */
	private View commentView;

	/**
	 * 评论按钮
	 */
	private Button commentButton;
	/**
	 * 赞按钮
	 */
	private Button goodButton;
	
	/**
	 * 转发(分享)消息按钮
	 */
	private Button retweetButton;

	/**
	 * 是否已赞
	 */
	private boolean isGood = false;

	/**
	 * 是否已经同步过消息记录
	 */
	private boolean isSysn = false;

	/**
	 * Set only when the holder's context is a MessageChatActivity; while it is null, the share
	 * button does nothing.
	 */
	private MessageChatActivity attachedActivity;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_message_toolbar_comment:
				// Inside MessageCommentActivity the comment button does nothing, so it never opens
				// a second comment screen on top of the current one.
				if (!(context instanceof MessageCommentActivity)) {
					MessageCommentActivity.start(context,
							Long.parseLong(currentEventMessage.getId()));
				}
				break;

			case R.id.btn_message_toolbar_retweet:
				share();
				break;

			case R.id.btn_message_toolbar_good:

				// isGood holds the state read at the last initEventDate, so each tap toggles
				// against what the button currently shows.
				if (!isGood) {
					good();
				} else {
					ungood();
				}
				break;
			}
		}

		private void share() {

			if (attachedActivity != null) {
				// Registering again here makes this holder, whose share button was tapped, the
				// receiver listener when the picker opens, instead of whichever holder last
				// registered in its constructor.
				attachedActivity.setOnGetReceiverListener(ToolbarViewHolder.this);
				ContextHelper.startProgressDialog(context);
				Intent anIntent = new Intent(context, ActivityContacts.class);
				anIntent.putExtra("selectMode", 11);
				attachedActivity.startActivityForResult(anIntent,
						REQUEST_RECEIVER);
			}
		}

		/**
		 * 取消赞
		 */
		private void ungood() {
			ContextHelper.startProgressDialog(context);
			new HttpDataOperation(getContext(),
					new SimpleHttpDataOperationListener() {

						@Override
						public void onDeleteMessageRecordCallBack(
								DeleteMessageRecordRequest request,
								HttpDataBaseResponse response) {
							// The dialog is stopped before the result is checked, so it also
							// closes on failure.
							ContextHelper.stopProgressDialog();
							if (response != null && response.isSuccess()) {
								// The local record and count are changed with the request's own
								// type, message id and user id, so the store matches what was
								// deleted on the server; the rebind then shows the plain icon and
								// the lowered count.
								MessageRecordDao.delete(request.getType(),
										request.getMessageId(),
										request.getUserId());
								MessageRecordDao.decreaseRecordCount(
										request.getType(),
										request.getMessageId());
								initEventDate(currentEventMessage);
							}
						}

					}).deleteMessageRecord(2,
					Long.parseLong(currentEventMessage.getId()),
					SystemSettings.newInstance().getUserId());
		}

		/**
		 * 点赞
		 */
		private void good() {
			ContextHelper.startProgressDialog(context);
			// The new record is type 2, for the current user on the current message: the same key
			// that ungood deletes and isRecordExist checks.
			MessageRecord record = new MessageRecord();
			record.setMessageId(Long.parseLong(currentEventMessage.getId()));
			record.setType(2);
			record.setUserId(SystemSettings.newInstance().getUserId());

			new HttpDataOperation(getContext(),
					new SimpleHttpDataOperationListener() {

						@Override
						public void onSaveMessageRecordCallBack(
								SaveMessageRecordRequest request,
								SaveMessageRecordResponse response) {
							ContextHelper.stopProgressDialog();
							if (response != null && response.isSuccess()) {
								// Saves the server's copy of the record and raises the stored
								// count by one; the rebind then shows the filled icon.
								MessageRecordDao.save(response.getRecord());
								MessageRecordDao.increaseRecordCount(request
										.getRecord().getType(), request
										.getRecord().getMessageId());

								initEventDate(currentEventMessage);
							}
						}
					}).saveMessageRecord(record);
		}
	};

	public ToolbarViewHolder(Context context, View convertView) {
		super(context, convertView);

		commentView = convertView.findViewById(R.id.layout_message_comment);
		commentButton = (Button) convertView
				.findViewById(R.id.btn_message_toolbar_comment);
		goodButton = (Button) convertView
				.findViewById(R.id.btn_message_toolbar_good);
		retweetButton = (Button) convertView.findViewById(R.id.btn_message_toolbar_retweet);

		commentButton.setOnClickListener(onClickListener);
		goodButton.setOnClickListener(onClickListener);
		retweetButton.setOnClickListener(onClickListener);

		// Any other context leaves attachedActivity null, which disables sharing for this holder.
		if (context instanceof MessageChatActivity) {
			attachedActivity = (MessageChatActivity) context;
		}

		if (attachedActivity != null) {
			attachedActivity.setOnGetReceiverListener(this);
		}
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		// Messages are compared by id, not by object: rebinding the same message id keeps the
		// count sync marked done, while no current message or a different id allows one new sync.
		if (getCurrentEventMessage() == null
				|| !TextUtils.equals(getCurrentEventMessage().getId(), eventMessage.getId())) {
			isSysn = false;
		}
		super.initEventDate(eventMessage);
		// The event must be a BaseMessageEvent or this cast throws; a null or non-commentable
		// event hides the whole toolbar.
		BaseMessageEvent baseMessageEvent = (BaseMessageEvent) eventMessage
				.getEvent();
		if (baseMessageEvent != null && baseMessageEvent.isCommentable()) {
			long record = MessageRecordDao.findRecordCount(2,
					Long.parseLong(eventMessage.getId()));

			String text = null;
			// Count labels: 0 shows the button's default string; 10000 or more shows whole
			// ten-thousands plus the unit string, so 25300 gives 2 followed by the unit; anything
			// else shows the number, e.g. 42. The share and comment buttons follow the same rule.
			if (record == 0) {
				text = context.getString(R.string.msg_toolbar_good);
			} else if (record >= 10000) {
				text = record / 10000 + context.getString(R.string.msg_myriad_unit);
			} else {
				text = String.valueOf(record);
			}
			goodButton.setText(text);

			// Whether the current user already has a type-2 record on this message decides the
			// good icon and what the next tap does.
			isGood = MessageRecordDao.isRecordExist(2,
					Long.parseLong(eventMessage.getId()), SystemSettings
							.newInstance().getUserId());

			goodButton.setCompoundDrawablesWithIntrinsicBounds(
					isGood ? R.drawable.msg_icon_toolbar_gooded
							: R.drawable.msg_icon_toolbar_good, 0, 0, 0);
			
			record = MessageRecordDao.findRecordCount(3,
					Long.parseLong(eventMessage.getId()));
			
			if (record == 0) {
				text = context.getString(R.string.msg_toolbar_share);
			} else if (record >= 10000) {
				text = record / 10000 + context.getString(R.string.msg_myriad_unit);
			} else {
				text = String.valueOf(record);
			}
			
			retweetButton.setText(text);

			// The comment count comes from stored event messages rather than from message records,
			// and the query uses the current user's id.
			record = EventMessageDao.findMessageCount(
					-1, Long.parseLong(eventMessage
							.getId()), SystemSettings.newInstance().getUserId());

			if (record == 0) {
				text = context.getString(R.string.msg_toolbar_comment);
			} else if (record >= 10000) {
				text = record / 10000 + context.getString(R.string.msg_myriad_unit);
			} else {
				text = String.valueOf(record);
			}

			commentButton.setText(text);

			commentView.setVisibility(View.VISIBLE);

			// The count sync runs once per bound message. Later binds use only the local store.
			if (!isSysn) {
				sysnMessageRecord();
			}
		} else {
			commentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 同步服务消息记录
	 */
	private void sysnMessageRecord() {
		// Set before the request because the callback's rebind calls initEventDate with the same
		// id, which keeps isSysn true; without this, every successful reply would trigger another
		// request on rebind.
		isSysn = true;

		new HttpDataOperation(context, new SimpleHttpDataOperationListener() {

			@Override
			public void onFindMessageRecordCountCallBack(
					FindMessageRecordCountRequest request,
					FindMessageRecordCountResponse response) {
				if (response != null && response.isSuccess()) {
					List<MessageRecordCount> counts = response
							.getRecordCounts();

					// An empty or missing count list leaves the store untouched and skips the
					// rebind; isSysn stays true either way.
					if (counts != null && counts.size() > 0) {
						for (MessageRecordCount recordCount : counts) {
							MessageRecordDao.save(recordCount);
						}
						initEventDate(currentEventMessage);
					}
				}
			}
		}).findMessageRecordCount("2,3",
				Long.parseLong(currentEventMessage.getId()));
	}

	@Override
	public void onGetReceiver(long receiverId) {
		// Shares the message that is current in this holder at the moment the picker result
		// arrives.
		sendCopy(context, currentEventMessage, receiverId);
	}

	/**
	 * Sends a copy of the event to the group receiverId; the feedback cards' toolbar
	 * (holder/event/CommentViewHolder) shares through it too.
	 */
	public static void sendCopy(final Context context, EventMessage currentEventMessage, long receiverId) {
		// The copy is built on a new object from an XML round trip, so the bound message is not
		// modified. Its id is cleared and the current user is set as sender, so it goes out as a
		// new message from this user.
		EventMessage eventMessage = new EventMessage()
				.fromXml(currentEventMessage.toXml());
		eventMessage.setSender(SystemSettings.newInstance().getUserId());
		eventMessage.setId(null);

		Receiver receiver = new Receiver();
		// The receiver is replaced by a new one that holds only the chosen group id.
		receiver.setGroupId(receiverId);
		eventMessage.setReceiver(receiver);

		new HttpDataOperation(context, new SimpleHttpDataOperationListener() {

			@Override
			public void onSendEventMessageCallBack(
					SendEventMessageRequest request,
					SendEventMessageResponse response) {
				super.onSendEventMessageCallBack(request, response);

				// On success the returned message, if there is one, is saved locally under the
				// current user and the success text is shown; a null or failed reply shows the
				// failure text.
				if (response != null && response.isSuccess()) {
					EventMessage record = response.getEventMessage();

					if (record != null) {
						EventMessageDao.saveMessage(record, SystemSettings
								.newInstance().getUserId());
					}
					ContextHelper.showInfo(context, "分享成功！");

				} else {
					ContextHelper.showInfo(context, "分享失败");
				}
			}
		}).sendEventMessage(eventMessage);
	}
}
