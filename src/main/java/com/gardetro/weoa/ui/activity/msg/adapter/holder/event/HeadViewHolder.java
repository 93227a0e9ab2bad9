/*
 * Binds the header shared by event message items: the sender's avatar and name through
 * ShowViewUtil, and the receipt date through DateUtil. When the sender, or for a group message the
 * originating group, is missing from ContactDao, one shared HttpDataOperation fetches it. The
 * callback saves the result and calls initEventDate again, which dispatches to a subclass override
 * and so redraws the whole item. Subclasses keep currentEventMessage current by calling
 * super.initEventDate, and getAnswerEventMessage builds a reply addressed back to the message's
 * origin.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.gardetro.weoa.utils.SystemSettings;

/**
 * 该holder负责事件的头部(发送者头像、名称和日期)
 */
public class HeadViewHolder implements IMessageDetailListViewHolder {
	protected  EventMessage currentEventMessage;
	protected ImageView iconImageView;
	protected TextView dateTextView;
	protected TextView titleTextView;
	protected Context context;
	/**
	 * This is created once per holder with a single listener, so lookups for every message bound
	 * to this holder report through simpleHttpDataOperationListener.
	 */
	private HttpDataOperation httpDataOperation;

	public HeadViewHolder(Context context, View view) {
		this.context = context;
		iconImageView = (ImageView) view.findViewById(R.id.imv_message_icon);
		titleTextView = (TextView) view.findViewById(R.id.tv_message_title);
		dateTextView = (TextView) view.findViewById(R.id.tv_message_date);

		httpDataOperation = new HttpDataOperation(context);
		httpDataOperation.setListener(simpleHttpDataOperationListener);
		
		iconImageView.setClickable(true);
		iconImageView.setOnClickListener(onHeadViewClickListener);

	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		// Callbacks re-render whatever message is stored here when they arrive, which may not be
		// the message that triggered the lookup.
		currentEventMessage = eventMessage;
		
		long userId = eventMessage.getSender();
		
		//根据用户id加载用户信息
		ShowViewUtil.setUserView(getContext(), userId, iconImageView, titleTextView, 200);

		// 本地没有发送者或群组时向服务器查询，回调保存后重新显示
		if (ContactDao.findUserById(userId) == null) {
			httpDataOperation.findUserById(userId);
		}
		if (eventMessage.getOriginType() == EventMessage.TYPE_ORIGIN_GROUP
				&& ContactDao.findGroupById(eventMessage.getOrigin()) == null) {
			httpDataOperation.findGroupById(eventMessage.getOrigin());
		}
		dateTextView.setText(DateUtil.getDateDescription(eventMessage.getReceiptTime()));

	}

	public EventMessage getAnswerEventMessage(BaseEvent event) {
		EventMessage eventMessage = new EventMessage();
		// The reply's parent is the current message, whose id must parse as a long. Origin type 1
		// sends the reply to the origin as a group; any other type sends it to the origin as a
		// user.
		eventMessage.setParentId(Long.parseLong(currentEventMessage.getId()));
		eventMessage.setSender(SystemSettings.newInstance().getUserId());
		Receiver receiver = new Receiver();
		if (currentEventMessage.getOriginType() == 1) {
			receiver.setGroupId(currentEventMessage.getOrigin());
		} else {
			receiver.setUserId(currentEventMessage.getOrigin());
		}

		eventMessage.setReceiver(receiver);
		eventMessage.setEvent(event);
		return eventMessage;
	}

	public Context getContext() {
		return context;
	}

	public EventMessage getCurrentEventMessage() {
		return currentEventMessage;
	}
	
	public String getCurrentEventMessageId() {
		return getCurrentEventMessage().getId();
	}

	private SimpleHttpDataOperationListener simpleHttpDataOperationListener = new SimpleHttpDataOperationListener() {
		@Override
		public void onFindUserCallBack(FindUserRequest request, FindUserResponse response) {
			if (response != null && response.isSuccess()) {
				User u=response.getUser();
				ContactDao.saveUser(u);
				initEventDate(currentEventMessage);
			}
		};
		
		@Override
		public void onFindGroupCallBack(FindGroupRequest request, FindGroupResponse response) {
			if (response != null && response.isSuccess()) {
				Group group = response.getGroup();
				ContactDao.saveGroup(group);
				initEventDate(currentEventMessage);
			}
		};
		

	};
	private View.OnClickListener onHeadViewClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The avatar's tag is read as an image path; with no tag or an empty string the click
			// does nothing.
			String path=(String) v.getTag();
			if (!TextUtils.isEmpty(path)) {
				PictureBrowseActivity.start(getContext(), path);
			}
		}
	};
}
