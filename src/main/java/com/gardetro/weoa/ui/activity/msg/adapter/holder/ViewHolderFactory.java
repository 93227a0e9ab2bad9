/*
 * Maps an integer message or event type code to a freshly inflated list cell view, with a matching
 * holder attached as the view's tag. Five lookups serve separate lists: event detail cells,
 * comment cells, chat bubbles, find items and group (message list) cells. Each lookup switches on
 * its own set of codes and pairs one layout resource with one holder class. Every holder is typed
 * as IMessageDetailListViewHolder, so a caller can read the tag back from the view and bind data
 * through that interface. An unmapped code yields null, and the group lookup hands three codes to
 * the detail lookup instead of building its own cell.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatFromFileHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatFromLocationHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatFromPictureHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatFromRedPacketHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatFromSkipHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatFromTextHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatToFileHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatToLocationHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatToPictureHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatToRedPacketHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatToSkipHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.chat.ChatToTextHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.comment.CommentFileViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.comment.CommentLocationViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.comment.CommentPictureViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.comment.CommentTextViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.AskJoinViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.AskViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.AssignApplyViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.DefaultApplyViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.DepartureReportViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.DepartureWarnViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.FeedbackViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.BusinessApplyViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.InformationViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.MeetingSummaryViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.NotificationViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.OvertimeApplyViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.ProductResearchApplyViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.RedPacketViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.ReimburseApplyViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.SkipViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.VacateApplyViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.find.InformationFindViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.AssignGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.BusinessGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.InformationGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.MeetingGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.NotificationGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.OvertimeGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.ProductResearchGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.RedPacketGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.ReimburseGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.SkipGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.VacateGroupViewHolder;
import com.gardetro.weoa.ydd.yddEvent.YddEventWithinShow;
import com.gardetro.weoa.ydd.yddEvent.Ydd_Event_Outside_Show;

/**
 * Every inflate call below passes a null root, and this annotation silences the lint warning about
 * that. As a result, the layout_ attributes on each layout's root element are not turned into
 * LayoutParams; the container that later adds the view supplies them.
 */
@SuppressLint("InflateParams")
public class ViewHolderFactory {

	/**
	 * Used both to obtain the LayoutInflater and as the first constructor argument of every
	 * holder; the factory keeps this reference for as long as it lives.
	 */
	private Context context;
	
	public ViewHolderFactory(Context context) {
		this.context = context;
	}
	
	/**
	 * Builds a new factory on every call and keeps no shared instance, so it behaves the same as
	 * calling the constructor directly.
	 */
	public static ViewHolderFactory getInstance(Context ctx) {
		return new ViewHolderFactory(ctx);
	}
	
	/**
	 * 根据消息类型获取事件消息对应cell的view，行布局在此指定；
	 * @param eventType
	 * @return
	 */
	public View getMessageDetailViewByType(int eventType) {
		// Builds the cell for one event in an event's detail list: the code picks both the layout
		// and the holder. Each call inflates a new view, so any reuse of views is left to the
		// caller. For example, 10001 inflates the vacate apply layout and wraps it in
		// VacateApplyViewHolder.
		View convertView = null;
		IMessageDetailListViewHolder vh = null;
		// A code without a case, such as 40000, matches nothing and leaves both locals null.
		switch (eventType) {
		case 10002: //out业务出差申请
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_business, null);
			vh = new BusinessApplyViewHolder(context, convertView);
			break;
			
		case 10005: //out加班申请
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_overtime_apply, null);
			vh = new OvertimeApplyViewHolder(context, convertView);
			break;
			
		case 10003: //out外出调研申请
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_product_research, null);
			vh = new ProductResearchApplyViewHolder(context, convertView);
			break;
			
		case 10006: //out报销申请
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_reimburse_apply, null);
			vh = new ReimburseApplyViewHolder(context, convertView);
			break;
			
		case 30001: //电子通知
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_notification, null);
			vh = new NotificationViewHolder(context, convertView);
			break;
			
		case 30004:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_information, null);
			vh = new InformationViewHolder(context, convertView);
			break;
			
		case 10001: //OA请假申请
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_vacate_apply, null);
			vh = new VacateApplyViewHolder(context, convertView);
			break;
			
		case 20001: //out 指定匹配申请
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_assign_apply, null);
			vh = new AssignApplyViewHolder(context, convertView);
			break;
			
		case 30005: //会议纪要
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_meeting, null);
			vh = new MeetingSummaryViewHolder(context, convertView);
			break;
			
			// This holder comes from a separate package, yet assigning it to vh means it
			// implements IMessageDetailListViewHolder like the others.
			case 600668 : //疫点点 的公示事件
			convertView = LayoutInflater.from(context).inflate(R.layout.ydd_event_within_show, null);
			vh = new YddEventWithinShow(context, convertView);
			break;

		// 10000, 50001 and 50004 are mapped only in this lookup; getMessageGroupViewByType has no
		// case for them and returns null.
		case 10000:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_default_apply, null);
			vh = new DefaultApplyViewHolder(context, convertView);
			break;

		case 50001:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_ask, null);
			vh = new AskViewHolder(context, convertView);
			break;

		case 50004:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_ask_join, null);
			vh = new AskJoinViewHolder(context, convertView);
			break;

		case 30006:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_feedback, null);
			vh = new FeedbackViewHolder(context, convertView);
			break;

		case 60002:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_red_packet, null);
			vh = new RedPacketViewHolder(context, convertView);
			break;

		case 30002:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_departure_report, null);
			vh = new DepartureReportViewHolder(context, convertView);
			break;

		case 30003:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_departure_warn, null);
			vh = new DepartureWarnViewHolder(context, convertView);
			break;

		case 70001:
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item_skip, null);
			vh = new SkipViewHolder(context, convertView);
			break;

		}
		// vh is assigned exactly when convertView is, so checking the view is enough. The tag lets
		// a caller recover the holder with getTag and a cast to IMessageDetailListViewHolder
		// without searching the view tree again.
		if (convertView != null) {
			convertView.setTag(vh);
		}
		// The result is null for an unmapped code, so it needs a null check before use.
		return convertView;
	}
	
	/**
	 * 根据消息id类型获取评论消息对应的view；
	 * @param msgType
	 * @return
	 */
	public View getMessageCommentViewByType(int msgType) {
		// Builds a comment cell from the comment's content kind, using the same tag-the-holder
		// pattern as the detail lookup.
		View convertView = null;
		IMessageDetailListViewHolder vh = null;
		// Only four codes are mapped. 60002, which the detail and group lookups map to red packet
		// holders, has no comment cell here and yields null.
		switch (msgType) {
		case 60000: //文件
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_comment_list_item_file, null);
			vh = new CommentFileViewHolder(context, convertView);
			break;
			
		case 60001: //位置
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_comment_list_item_location, null);
			vh = new CommentLocationViewHolder(context, convertView);
			break;
			
		case 60003: //文本
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_comment_list_item_text, null);
			vh = new CommentTextViewHolder(context, convertView);
			break;
			
		case 60006: //图片
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_comment_list_item_picture, null);
			vh = new CommentPictureViewHolder(context, convertView);
			break;

		}
		// Same guard as in the detail lookup: the tag is set only on a view that was actually
		// inflated.
		if (convertView != null) {
			convertView.setTag(vh);
		}
		return convertView;
	}
	
	/**
	 * 根据聊天类型获取聊天消息对应的view；
	 * @return
	 */
	public View getMessageChatViewByType(int chatType) {
		// Builds a chat bubble. chatType values run from 0 to 11 with no gaps, and anything
		// outside that range returns null.
		View converView = null;
		IMessageDetailListViewHolder vh = null;
		// Codes come in pairs: each even code selects a To layout and holder, and the odd code
		// after it selects the From counterpart for the same content. So 0/1 are text, 2/3
		// picture, 4/5 file, 6/7 location, 8/9 red packet and 10/11 skip. Adding a content kind
		// means adding a new even/odd pair.
		switch (chatType) {
		case 0:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_to_text, null);
			vh = new ChatToTextHolder(context, converView);
			break;
			
		case 1:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_from_text, null);
			vh = new ChatFromTextHolder(context, converView);
			break;
			
		case 2:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_to_picture, null);
			vh = new ChatToPictureHolder(context, converView);
			break;
			
		case 3:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_from_picture, null);
			vh = new ChatFromPictureHolder(context, converView);
			break;
			
		case 4:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_to_file, null);
			vh = new ChatToFileHolder(context, converView);
			break;
			
		case 5:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_from_file, null);
			vh = new ChatFromFileHolder(context, converView);
			break;
			
		case 6:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_to_location, null);
			vh = new ChatToLocationHolder(context, converView);
			break;
			
		case 7:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_from_location, null);
			vh = new ChatFromLocationHolder(context, converView);
			break;
			
		case 8:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_to_red_packet, null);
			vh = new ChatToRedPacketHolder(context, converView);
			break;
			
		case 9:  
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_from_red_packet, null);
			vh = new ChatFromRedPacketHolder(context, converView);
			break;
			
		case 10:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_to_skip, null);
			vh = new ChatToSkipHolder(context, converView);
			break;
			
		case 11:
			converView = LayoutInflater.from(context).inflate(R.layout.fragment_message_chat_user_from_skip, null);
			vh = new ChatFromSkipHolder(context, converView);
			break;
		}
		// The holder stays reachable from the bubble view through its tag, as in the other
		// lookups.
		if (converView != null) {
			converView.setTag(vh);
		}
		return converView;
	}
	
	/**
	 * 根据发现事件类型获取发现信息对应的view；
	 * @param msgType
	 * @return
	 */
	public View getMessageFindViewByType(int msgType) {
		// Only 30004 is mapped here. It gets the home find item layout and
		// InformationFindViewHolder, whereas the detail lookup gives the same code the information
		// detail layout.
		View convertView = null;
		IMessageDetailListViewHolder vh = null;
		switch (msgType) {
		case 30004:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_find_list_item_information, null);
			vh = new InformationFindViewHolder(context, convertView);
			break;

		}
		if (convertView != null) {
			convertView.setTag(vh);
		}
		return convertView;
	}
	
	/**
	 * 根据消息前端类型获取消息列表对应cell的view；
	 * @param msgType
	 * @return
	 */
	public View getMessageGroupViewByType(int msgType) {
		// Builds the cell for the message list. Twelve codes get their own group layout and holder
		// here, while three are passed to the detail lookup.
		View convertView = null;
		IMessageDetailListViewHolder vh = null;
		// These event codes match those in getMessageDetailViewByType, but here they build the
		// group list cell instead of the detail cell, apart from 30002, 30003 and 30006.
		switch (msgType) {
		//出差事件
		case 10002:
			// Five application codes (10002, 10005, 10001, 10003, 10006) and 600668 all inflate
			// this same ask layout. Only the holder class differs, so the holder decides how the
			// shared layout is filled.
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_ask, null);
			vh = new BusinessGroupViewHolder(context, convertView);
			break;
			
		//加班事件
		case 10005:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_ask, null);
			vh = new OvertimeGroupViewHolder(context, convertView);
			break;
			
		//请假事件
		case 10001:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_ask, null);
			vh = new VacateGroupViewHolder(context, convertView);
			break;
			
		//问卷调查
		case 10003:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_ask, null);
			vh = new ProductResearchGroupViewHolder(context, convertView);
			break;
			
		case 10006:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_ask, null);
			vh = new ReimburseGroupViewHolder(context, convertView);
			break;
			
		case 30001:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_notification, null);
			vh = new NotificationGroupViewHolder(context, convertView);
			break;
			
		case 30004:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_information, null);
			vh = new InformationGroupViewHolder(context, convertView);
			break;
			
		case 30005:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_meeting, null);
			vh = new MeetingGroupViewHolder(context, convertView);
			break;
			
		case 60002: //红包
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_red_packet, null);
			vh = new RedPacketGroupViewHolder(context, convertView);
			break;
			
		case 70001: //跳转
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_skip, null);
			vh = new SkipGroupViewHolder(context, convertView);
			break;
			
		// 20001 is the only code given the sure layout.
		case 20001:
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_sure, null);
			vh = new AssignGroupViewHolder(context, convertView);
			break;
		case 600668: //疫点点 的公示事件
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_message_group_item_ask, null);
			// This holder comes from the same separate package as YddEventWithinShow in the detail
			// lookup, but it reuses the shared ask layout.
			vh = new Ydd_Event_Outside_Show(context, convertView);
			break;
		// The detail lookup both inflates the view and sets its tag. Returning its result directly
		// keeps that view; breaking instead would reach the guard below with both locals still
		// null, and the method would return null.
		case 30002:
		case 30003:
		case 30006:
			return getMessageDetailViewByType(msgType);
		}
		// Codes mapped only by the detail lookup, such as 10000, 50001 and 50004, arrive here with
		// nothing inflated, so the method returns null for them.
		if (convertView != null) {
			convertView.setTag(vh);
		}
		return convertView;
	}
}
