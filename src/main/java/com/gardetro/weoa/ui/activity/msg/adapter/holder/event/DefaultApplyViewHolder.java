/*
 * Renders an approval request message: its content, an attachment grid, a status line built from
 * locally stored agree and reject records, and agree/reject buttons shown only to a listed
 * approver who has not yet replied. Each bind reads the records from MessageRecordDao. When fewer
 * replies are stored than there are approvers, sysnStatus fetches both record types from the
 * server, saves them and binds the same message again. A button click posts the user's record
 * through commintMessageRecord, saves the returned record locally and re-binds, so the new reply
 * hides the buttons. The isSysn flag allows at most one server fetch per bound message.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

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
import com.gardetro.weoa.ui.activity.msg.adapter.AttachmentGridAdapter;
import com.gardetro.weoa.ui.activity.msg.listener.OnAttachmentClickListener;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

public class DefaultApplyViewHolder extends HeadViewHolder {
	/**
	 * Set once a server sync starts and cleared when a different message is bound, so the
	 * re-render from the sync callback cannot start another sync.
	 */
	private boolean isSysn=false;
	private TextView applyContentTextView;
	private GridView attachmentGridView;
	private AttachmentGridAdapter attachmentGridAdapter;
	

	private TextView statusTextView;
	private View applyControlView;
	private Button agreeButton;
	private Button rejectButton;
	
	public DefaultApplyViewHolder(Context context, View v) {
		super(context, v);
		applyContentTextView=(TextView) v.findViewById(R.id.tv_message_content);
		attachmentGridView=(GridView) v.findViewById(R.id.gv_message_attachment);
		statusTextView=(TextView) v.findViewById(R.id.tv_message_apply_status);
		
		
		agreeButton=(Button) v.findViewById(R.id.btn_message_apply_agree);
		rejectButton=(Button) v.findViewById(R.id.btn_message_apply_reject);
		applyControlView=v.findViewById(R.id.layout_message_apply_control);
		
		
		
		agreeButton.setOnClickListener(onClickListener);
		rejectButton.setOnClickListener(onClickListener);
		
		//设置附件监听器
		attachmentGridView.setOnItemClickListener(new OnAttachmentClickListener(context));
		
		
		
	}
	
	@Override
	public void initEventDate(EventMessage e) {
		// This compares against the previously bound message, so it must run before
		// super.initEventDate replaces currentEventMessage; re-binds of the same message, such as
		// those from the sync callbacks, keep the flag set.
		if (getCurrentEventMessage() == null || !TextUtils.equals(getCurrentEventMessage().getId(), e.getId())) {
			isSysn = false;
		}
		super.initEventDate(e);
		
		DefaultApplyEvent defaultApplyEvent=(DefaultApplyEvent) e.getEvent();
		
		if(defaultApplyEvent!=null){
			applyContentTextView.setText(defaultApplyEvent.getContent());
			
			//添加附件
			if(defaultApplyEvent.getAttachments()!=null&&defaultApplyEvent.getAttachments().size()>0){
				attachmentGridAdapter =new AttachmentGridAdapter(context, attachmentGridView, defaultApplyEvent.getAttachments());
				attachmentGridView.setAdapter(attachmentGridAdapter);
				
			}else{
				// Clearing the adapter keeps a holder that is rebound to a message without
				// attachments from showing the previous message's grid.
				attachmentGridAdapter =null;
				attachmentGridView.setAdapter(null);
			}
		 
			
			
			String status = null;
			boolean applyAble = false;
			int replyCount= 0;
			boolean exsit=false;
			
			//统计回复(4:同意, 5:拒绝)
			List<MessageRecord> agreeRecords = MessageRecordDao.list(4,getCurrentEventMessage().getId());
			List<MessageRecord> recjectRecords = MessageRecordDao.list(5,getCurrentEventMessage().getId());
			
			
			//生成审批状态描述
			if (recjectRecords != null && recjectRecords.size() > 0) {
				status = getContext().getString(R.string.msg_already_reject);
			} else if (agreeRecords != null && agreeRecords.size() > 0) {
				status = String.format(getContext().getString(R.string.msg_already_agree_d_d),
						agreeRecords.size(),
						defaultApplyEvent.getApprovers() == null ? 0 : defaultApplyEvent.getApprovers().size());
			}else {
				status = String.format(getContext().getString(R.string.msg_wait_verify));
			}
			
			//判断是否已经回复
			for (MessageRecord r:recjectRecords) {
				if (r.getUserId() == SystemSettings.newInstance().getUserId()) {
					exsit = true;
				}
			}
			
			//判断是否已经回复
			for (MessageRecord r:agreeRecords) {
				if (r.getUserId() == SystemSettings.newInstance().getUserId()) {
					exsit = true;
				}
			}
			
			//判断是否拥有审批权限并且没有进行回复
			if (defaultApplyEvent.getApprovers() != null && defaultApplyEvent.getApprovers().contains(SystemSettings.newInstance().getUserId())) {
				if (!exsit) {
					applyAble = true;
				}
			
			}
			
			
			statusTextView.setText(status);
			applyControlView.setVisibility(applyAble?View.VISIBLE:View.INVISIBLE);
			
			if (agreeRecords != null) {
				replyCount += agreeRecords.size();
			}
			if (recjectRecords != null) {
				replyCount += recjectRecords.size();
			}
			
			//判断是否需要同步
			if (!isSysn && replyCount < (defaultApplyEvent.getApprovers() == null ? 0 : defaultApplyEvent.getApprovers().size())) {
				sysnStatus(defaultApplyEvent);
			}
			

			
			
			
		}
	}
	/**
	 * 同步服务器数据
	 */
	private void sysnStatus(DefaultApplyEvent event) {
		if (event.getApprovers() != null && event.getApprovers().size() > 0) {
			//标志已经开始执行同步
			isSysn=true;
			// Both requests share this listener, so each successful response saves its records and
			// triggers its own re-bind. Because that re-bind is for the same message, isSysn stays
			// set and no further fetch starts.
			HttpDataOperation opreation=new HttpDataOperation(getContext(),new SimpleHttpDataOperationListener() {
				@Override
				public void onFindMessageRecordsCallBack(FindMessageRecordsRequest request,
						FindMessageRecordsResponse response) {
					if(response!=null&&response.isSuccess()){
						
						//保存到本地
						MessageRecordDao.save(response.getRecords());
						
						//刷新UI
						initEventDate(currentEventMessage);
					}
				}
			});
			
			
			// Fetches agree (4) and reject (5) records for this message, passing the approver
			// count as the last argument; Long.parseLong throws NumberFormatException if the
			// message id is not numeric.
			opreation.findMessageRecords(4, Long.parseLong(getCurrentEventMessageId()),1, event.getApprovers().size());
			opreation.findMessageRecords(5, Long.parseLong(getCurrentEventMessageId()),1, event.getApprovers().size());
		}
	}
	/**
	 * 提交审批结果
	 */
	public void commintMessageRecord(int recordType) {
		// A message must already be bound by initEventDate before either button can post a record.
		String messageId = getCurrentEventMessage().getId();
		if (!TextUtils.isEmpty(messageId)) {
			// The dialog stays up until the save callback, which stops it on both success and
			// failure.
			ContextHelper.startProgressDialog(getContext());
			MessageRecord messageRecord = new MessageRecord();
			messageRecord.setMessageId(Long.parseLong(messageId));
			messageRecord.setUserId(SystemSettings.newInstance().getUserId());
			messageRecord.setType(recordType);
			new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener() {
				@Override
				public void onSaveMessageRecordCallBack(SaveMessageRecordRequest request,
						SaveMessageRecordResponse response) {
					if (response != null && response.isSuccess()) {
						//先写进本地
						MessageRecordDao.save(response.getRecord());
						
						//刷新UI
						initEventDate(getCurrentEventMessage());
					} else {
						ContextHelper.showInfo(getContext(), R.string.msg_server_no_work);
					}
					ContextHelper.stopProgressDialog();

				}
			}).saveMessageRecord(messageRecord);
		}
	}
	
	//按钮监听器
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The agree button posts type 4 and the reject button type 5, the same codes that
			// initEventDate counts.
			switch (v.getId()) {
			case R.id.btn_message_apply_agree:
				commintMessageRecord(4);
				break;
			case R.id.btn_message_apply_reject:
				commintMessageRecord(5);
				break;
			}

		}
	};
	
	
}
