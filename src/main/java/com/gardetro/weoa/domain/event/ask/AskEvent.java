/*
 * Base for message events that ask a set of handler users to agree or reject. initStatus binds a
 * view holder and pushes the content text into it. It then picks a status text and shows or hides
 * the control area, using the agree and reject records. Subclasses act through onAgree and
 * onReject and reach the view via getHolder. Because the holder is transient and omitted from
 * XStream, initStatus must run on each new or deserialized instance before any subclass uses
 * getHolder.
 */
package com.gardetro.weoa.domain.event.ask;

import android.view.View;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.event.BaseMessageEvent;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.AskViewHolder;
import com.gardetro.weoa.utils.SystemSettings;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

/**
 * 需询问消息处理
 */
public abstract class AskEvent  extends BaseMessageEvent{
	private static final long serialVersionUID = -1297698830461090519L;
	
	/**
	 * 处理人列表
	 */
	private List<Long> handlers;
		
	private String content;
	
	
	/**
	 * Excluded from XStream and Gson serialization, so a deserialized event has a null holder
	 * until initStatus assigns one.
	 */
	@XStreamOmitField
	private transient AskViewHolder holder;
	
	/**
	 * The list is created on first use, so getHandlers returns null until a handler is added or a
	 * list is set. Duplicates are kept.
	 */
	public void addHandler(long handler){
		if(handlers == null){
			handlers = new ArrayList<Long>();
		}
		handlers.add(handler);
	}
	
	public List<Long> getHandlers() {
		return handlers;
	}

	public void setHandlers(List<Long> handlers) {
		this.handlers = handlers;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	protected AskViewHolder getHolder() {
		return holder;
	}
	
	
	@Override
	public int getType() {
		return 50001;
	}

	@Override
	public String getTypeDescription() {
		return "询问";
	}
	
	/**
	 * 在没有在handlers中处理或将要处理状态下是否应该隐藏控制区
	 */
	public boolean isHidenControlAfterComplete(){
		return true;
	}
	
	public void initStatus(AskViewHolder holder, List<MessageRecord> agreeRecords, List<MessageRecord> rejectRecords){
		// The holder is stored first because both status steps below read it through getHolder.
		this.holder = holder;
		holder.setContent(content);
		setStatusString(agreeRecords, rejectRecords);
		setControlViewStatus(agreeRecords, rejectRecords);
	}
	
	/**
	 * 根据同意及拒绝记录初始化状态信息描述,(可重写)
	 * @param agreeRecords
	 * @param rejectRecords
	 */
	protected void setStatusString(List<MessageRecord> agreeRecords,
			List<MessageRecord> rejectRecords) {
		// A reject outranks an agree: with one record in each list the status reads as rejected.
		// With both lists null or empty it reads as waiting.
		if (rejectRecords != null && rejectRecords.size() > 0) {
			getHolder().setStatusText(R.string.msg_already_reject);
		} else if (agreeRecords != null && agreeRecords.size() > 0) {
			getHolder().setStatusText(R.string.msg_already_agree);
		} else {
			getHolder().setStatusText(R.string.msg_wait_verify);
		}
	}
	
	/**
	 * 初始化控件(可重写)
	 */
	protected void setControlViewStatus(List<MessageRecord> agreeRecords,
			List<MessageRecord> rejectRecords) {
		boolean isApplyAble = false; // 是否显示按键
		boolean isComplete = false; // 是否已操作
		
		// isComplete becomes true if the current user appears in either list, whichever decision
		// was recorded.
		for(MessageRecord record : rejectRecords){
			if(record.getUserId() == SystemSettings.newInstance().getUserId()){
				isComplete = true;
			}
		}
		
		for(MessageRecord record : agreeRecords){
			if(record.getUserId() == SystemSettings.newInstance().getUserId()){
				isComplete = true;
			}
		}
		
		if(getHandlers() != null && getHandlers().contains(SystemSettings.newInstance().getUserId()) && !isComplete){
			isApplyAble = true;
		}
		
		// For example, a handler with no record of their own sees the controls. Once they have a
		// record, the controls turn INVISIBLE, which keeps their layout space. A subclass
		// returning false from isHidenControlAfterComplete keeps the controls visible for
		// everyone.
		getHolder().setControlViewVisibility(isApplyAble || !isHidenControlAfterComplete() ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * 当同意时
	 */
	public abstract void onAgree();
	
	/**
	 * 当不同意时
	 */
	public abstract void onReject();
	
}
