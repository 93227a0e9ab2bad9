/*
 * Shared header for every comment row: it binds the sender avatar and name, the reply time, the
 * send status and a like button with its count. Subclasses call initEventDate first in their own
 * binding, which records currentEventMessage and picks showSending, showSendFail or
 * showSendSuccess from the message status. showSendSuccess reads the like count and the user's own
 * like from MessageRecordDao and, once per bound message, asks the server for fresh counts. That
 * reply, and a successful like, unlike or resend, all end by calling initEventDate again, so the
 * row redraws from local data.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.comment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.MessageRecordCount;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteMessageRecordRequest;
import com.gardetro.weoa.http.request.FindMessageRecordCountRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.response.FindMessageRecordCountResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.DialogClickListener;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

/**
 * 该类用于管理将所有子ViewHolder的头显示公用逻辑放到一个父类中
 * 
 */
public abstract class CommentHeadViewHolder extends CommentHolder implements
		IMessageDetailListViewHolder {

	/**
	 * 当前项的事件信息
	 */
	protected EventMessage currentEventMessage;

	protected Context context;

	private ImageView commentHeadImageView;

	private TextView commentNameTextView;
	/**
	 * 事件时间显示控件
	 */
	private TextView commentTimeTextView;

	/**
	 * 赞
	 */
	private Button commentGoodButton;
	/**
	 * 正在发送图标
	 */
	private ImageView commentSendingImageView;
	/**
	 * Kept from showSending so that the fail and success states can stop the same animation.
	 */
	private AnimationDrawable animationDrawable;

	/**
	 * 消息是否正在发送
	 */
	protected boolean isSending = false;

	/**
	 * 消息发送失败Btn
	 */
	private ImageButton commentSendFailImageButton;

	/**
	 * 当前项的事件标识
	 */
	protected String currentEventMessageId;
	/**
	 * 是否已同步赞数据
	 */
	private boolean isSysn = false;
	/**
	 * 是否赞过
	 */
	private boolean isGood = false;

	public CommentHeadViewHolder(Context context, View view) {
		this.context = context;
		this.commentHeadImageView = (ImageView) view
				.findViewById(R.id.imv_message_comment_head);
		this.commentNameTextView = (TextView) view
				.findViewById(R.id.tv_message_commnet_name);
		this.commentTimeTextView = (TextView) view
				.findViewById(R.id.tv_message_commnet_time);
		this.commentGoodButton = (Button) view
				.findViewById(R.id.btn_message_comment_good);
		this.commentSendingImageView = (ImageView) view
				.findViewById(R.id.imv_message_comment_sending);
		this.commentSendFailImageButton = (ImageButton) view
				.findViewById(R.id.imb_message_comment_send_fail);
		// The three listener fields are set by their initializers before this body runs, so they
		// are ready to attach here.
		this.commentSendFailImageButton
				.setOnClickListener(onSendFailImageButtonClickListener);
		this.commentGoodButton.setOnClickListener(onButtonClickListener);
		commentHeadImageView.setClickable(true);
		commentHeadImageView.setOnClickListener(onHeadViewClickListener);
	}

	/**
	 *
	 * @return EventMessage 返回当前项事件信息
	 */
	public EventMessage getCurrentEventMessage() {
		return currentEventMessage;
	}

	/**
	 * 设置当前项的事件信息
	 * 
	 * @param currentEventMessage
	 */
	public void setCurrentEventMessage(EventMessage currentEventMessage) {
		this.currentEventMessage = currentEventMessage;
	}

	/**
	 * 设置件信息头的公共显示内容
	 * 
	 * @param eventMessage
	 */
	@Override
	public void initEventDate(EventMessage eventMessage) {
		if (eventMessage != null) {
			// When the holder is reused for a different message id, the sync flag is cleared so
			// the new message gets its own count request; rebinding the same message keeps the
			// flag.
			if (!TextUtils.equals(eventMessage.getId(), this.currentEventMessageId)) {
				isSysn = false;
			}
			this.currentEventMessage = eventMessage;
			this.currentEventMessageId = eventMessage.getId();
			long senderId = eventMessage.getSender();
			// The user view is filled for every sender id except -2; for -2 the avatar and name
			// keep whatever they last showed.
			if (-2 != senderId) {
				ShowViewUtil.setUserView(context, senderId,
						commentHeadImageView, commentNameTextView, 200);
			}
			this.commentTimeTextView
					.setText(context.getString(R.string.msg_reply_at)
							+ DateUtil.getDateDescription(eventMessage
									.getReceiptTime()));
			// 显示发送后状态
			switch (eventMessage.getStatus()) {
			case 2:// 正在发送
				showSending();
				break;
			case 3:// 发送失败
				showSendFail();
				break;
			default:// 发送成功
				showSendSuccess();
				break;
			}
		}
	}

	/**
	 * 正在发送
	 */
	protected void showSending() {
		commentGoodButton.setVisibility(View.GONE);
		// 消息Item发送失败状态
		commentSendFailImageButton.setVisibility(View.GONE);
		commentSendingImageView.setVisibility(View.VISIBLE);
		// The sending icon's background must be an AnimationDrawable, or this cast fails.
		this.animationDrawable = (AnimationDrawable) commentSendingImageView
				.getBackground();
		animationDrawable.start();
		if (!isSending) {
			isSending = true;
		}
	}

	/**
	 * 发送失败
	 */
	protected void showSendFail() {
		commentGoodButton.setVisibility(View.GONE);
		// 消息Item发送失败状态
		commentSendingImageView.setVisibility(View.GONE);
		if (this.animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		// 显示发送失败按钮
		commentSendFailImageButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 发送成功
	 */
	protected void showSendSuccess() {
		// 消息Item发送失败状态
		commentSendFailImageButton.setVisibility(View.GONE);
		commentSendingImageView.setVisibility(View.GONE);
		if (this.animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		commentGoodButton.setVisibility(View.VISIBLE);
		// Without an id the count stays 0, so the button shows the plain like label.
		long count = 0;
		if (currentEventMessage.getId() != null) {
			count = MessageRecordDao.findRecordCount(
					2,
					Long.parseLong(currentEventMessage.getId()));
		}
		String text = "";
		if (count == 0) {
			text = context.getString(R.string.msg_toolbar_good);
		} else {
			// Counts of 10000 and up are shown in units of ten thousand using integer division:
			// 25000 gives 2 plus the msg_myriad_unit string, 19999 gives 1, and 9999 is shown as
			// 9999.
			if (count >= 10000) {
				text = (count / 10000)
						+ context.getString(R.string.msg_myriad_unit);
			} else {
				text = String.valueOf(count);
			}
		}
		commentGoodButton.setText(text);
		// Runs at most once per bound message. The flag is set before the request, and the callback calls
		// initEventDate, which comes back here; without the flag every successful sync would start
		// another one.
		if(!isSysn){
			sysnMessageRecord();
		}
		// isGood is true when the local store holds a type 2 record for this message and the
		// current user; it picks the icon below and decides whether a tap likes or unlikes.
		if(currentEventMessage != null && !TextUtils.isEmpty(currentEventMessage.getId())){
			isGood = MessageRecordDao.isRecordExist(2, Long.parseLong(currentEventMessage.getId()),SystemSettings.newInstance().getUserId());
		}
		commentGoodButton.setCompoundDrawablesWithIntrinsicBounds(isGood?R.drawable.msg_icon_toolbar_gooded:R.drawable.msg_icon_toolbar_good,0, 0, 0);
	}

	@Override
	public void onSuccess() {
		showSendSuccess();
	}

	@Override
	public void onFailure() {
		showSendFail();
	}

	/**
	 * 重新发送点击事件
	 */
	private OnClickListener onSendFailImageButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ContextHelper.checkDialog(context, new DialogClickListener() {
				@Override
				public void DoConfirm() {
					// Resend happens only after the user confirms and only when the context is a
					// MessageCommentActivity. The status is set to 2 and the row is rebound first
					// so the sending spinner shows, and then the message is queued again with
					// addTask.
					if (context instanceof MessageCommentActivity) {
						currentEventMessage.setStatus((short) 2);
						initEventDate(currentEventMessage);
						// 重新发送
						((MessageCommentActivity) context)
								.addTask(currentEventMessage);
					}
				}
			}, context.getString(R.string.msg_resend_title), context.getString(R.string.msg_resend_content), android.R.drawable.ic_dialog_alert);
		}
	};
	private OnClickListener onButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Messages without an id are skipped, because the like requests parse the id as a
			// number.
			if (TextUtils.isEmpty(currentEventMessage.getId())) {
				return;
			}
			if (!isGood) {
				good();
			} else {
				ungood();
			}
		}
	};
	/**
	 * 头像点击事件
	 */
	private OnClickListener onHeadViewClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The avatar path is read from the view's tag; with no tag, or an empty one, the tap
			// does nothing.
			String path = (String) v.getTag();
			if (!TextUtils.isEmpty(path)) {
				PictureBrowseActivity.start(context, path);
			}
		}
	};
	
	/**
	 * 同步Good数据
	 */
	private void sysnMessageRecord() {
		if(currentEventMessage != null && !TextUtils.isEmpty(currentEventMessage.getId())){
			// The flag is set before the request goes out, whatever the outcome, so a failed sync
			// is not retried until a different message is bound.
			isSysn = true;
			HttpDataOperation operation = new HttpDataOperation(context, new SimpleHttpDataOperationListener(){
				@Override
				public void onFindMessageRecordCountCallBack(
						FindMessageRecordCountRequest request,
						FindMessageRecordCountResponse response) {
					if(response != null && response.isSuccess()){
						List<MessageRecordCount> records = response.getRecordCounts();
						// Each returned count is saved locally and the row is rebound to show it;
						// an empty or failed reply changes nothing.
						if(records != null && records.size() > 0){
							for(MessageRecordCount record:records){
								MessageRecordDao.save(record);
							}
							initEventDate(currentEventMessage);
						}
					}
				}
			});
			
			// Counts for record types 2 and 3 are requested together for this message id.
			operation.findMessageRecordCount("2,3", Long.parseLong(currentEventMessage.getId()));
		}
	}
	
	/**
	 * 取消赞
	 */
	private void ungood(){
		ContextHelper.startProgressDialog(context);
		HttpDataOperation operation = new HttpDataOperation(context,new SimpleHttpDataOperationListener(){
			@Override
			public void onDeleteMessageRecordCallBack(
					DeleteMessageRecordRequest request,
					HttpDataBaseResponse response) {
				// The progress dialog is closed on every callback, success or not; only a
				// successful reply removes this user's record, lowers the stored count and
				// rebinds, which redraws the button through showSendSuccess.
				ContextHelper.stopProgressDialog();
				if(response != null && response.isSuccess()){
					MessageRecordDao.delete(request.getType(), request.getMessageId(), request.getUserId());
					MessageRecordDao.decreaseRecordCount(request.getType(), request.getMessageId());
					initEventDate(currentEventMessage);
				}
			}
		});
		
		operation.deleteMessageRecord(2, Long.parseLong(currentEventMessage.getId()), SystemSettings.newInstance().getUserId());
	}
	/**
	 * 赞
	 */
	private void good(){
		ContextHelper.startProgressDialog(context);
		MessageRecord record = new MessageRecord();
		record.setMessageId(Long.parseLong(currentEventMessage.getId()));
		record.setType(2);
		record.setUserId(SystemSettings.newInstance().getUserId());
		HttpDataOperation operation = new HttpDataOperation(context,new SimpleHttpDataOperationListener(){
			@Override
			public void onSaveMessageRecordCallBack(
					SaveMessageRecordRequest request,
					SaveMessageRecordResponse response) {
				ContextHelper.stopProgressDialog();
				if(response != null && response.isSuccess()){
					// On success the record returned by the server is stored, the count is raised
					// using the request's type and message id, and the row is rebound so isGood
					// turns true and the icon and count update.
					MessageRecordDao.save(response.getRecord());
					MessageRecordDao.increaseRecordCount(request.getRecord().getType(), request.getRecord().getMessageId());
					initEventDate(currentEventMessage);
				}
			}
		});
		operation.saveMessageRecord(record);
	}
}
