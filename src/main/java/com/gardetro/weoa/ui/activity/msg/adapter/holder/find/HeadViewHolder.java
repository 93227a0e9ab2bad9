/*
 * Binds the common header of a message detail row: the sender's avatar and name, the creation date
 * and an unread marker. It also builds reply messages addressed back to where the message came
 * from. Each bind through initEventDate stores the message. When the sender, or for group-origin
 * messages the group, is missing from the local contact store, it asks the server for it; the
 * shared listener saves the result and binds the stored message again so the header redraws.
 * Tapping the avatar opens SingleFindActivity for the sender, and subclasses add their body views
 * on top of this header.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.find;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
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
import com.gardetro.weoa.ui.activity.SingleFindActivity;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.gardetro.weoa.utils.SystemSettings;

public abstract class HeadViewHolder implements IMessageDetailListViewHolder {
    protected Context context;
    protected ImageView iconImageView;
    protected TextView titleTextView;
    protected TextView dateTextView;
    protected TextView tipsTextView;
    protected EventMessage currentEventMessage;

    private HttpDataOperation httpDataOperation;

    /**
     * Shared by every lookup this holder sends. On a successful user or group reply it stores the
     * result locally and rebinds currentEventMessage, the message bound most recently. If the
     * holder was bound to another message before the reply arrived, that newer message is the one
     * redrawn. A null or failed response leaves the header as it is.
     */
    private SimpleHttpDataOperationListener simpleHttpDataOperationListener = new SimpleHttpDataOperationListener() {
        @Override
        public void onFindUserCallBack(FindUserRequest request, FindUserResponse response) {
            if (response != null && response.isSuccess()) {
                User user = response.getUser();
                ContactDao.saveUser(user);
                initEventDate(currentEventMessage);
            }
        }

        @Override
        public void onFindGroupCallBack(FindGroupRequest request, FindGroupResponse response) {
            if(response != null && response.isSuccess()){
                Group group = response.getGroup();
                ContactDao.saveGroup(group);
                initEventDate(currentEventMessage);
            }
        }
    };

    /**
     * imv_message_icon is used right away, so it must be in rootView; the other three ids are read
     * on every bind. The HTTP helper is created once here and reused for all later lookups.
     */
    public HeadViewHolder(Context context, View rootView) {
        this.context = context;
        iconImageView = (ImageView) rootView.findViewById(R.id.imv_message_icon);
        titleTextView = (TextView) rootView.findViewById(R.id.tv_message_title);
        dateTextView = (TextView) rootView.findViewById(R.id.tv_message_date);
        tipsTextView = (TextView) rootView.findViewById(R.id.tv_message_tips);
        httpDataOperation = new HttpDataOperation(context);
        httpDataOperation.setListener(simpleHttpDataOperationListener);
        iconImageView.setClickable(true);
        iconImageView.setOnClickListener(onHeadViewClickListener);
    }

    /**
     * Subclasses call this first, because it sets currentEventMessage, which the avatar click,
     * getAnswerEventMessage and both lookup callbacks read.
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        this.currentEventMessage = eventMessage;

        long senderId = eventMessage.getSender();

        ShowViewUtil.setUserView(getContext(), senderId, iconImageView, titleTextView, 200);

        // 本地没有发送者或群组时向服务器查询，回调保存后重新显示
        if (ContactDao.findUserById(senderId) == null) {
            httpDataOperation.findUserById(senderId);
        }
        // Group lookup applies only to group-origin messages, whose getOrigin holds the group id.
        // A rebind after a callback finds the saved record locally, so no repeat request goes out.
        if (eventMessage.getOriginType() == EventMessage.TYPE_ORIGIN_GROUP
                && ContactDao.findGroupById(eventMessage.getOrigin()) == null) {
            httpDataOperation.findGroupById(eventMessage.getOrigin());
        }

        // The date comes from the message's creation time, not its receipt time.
        dateTextView.setText(DateUtil.getDateDescription(eventMessage.getCreatedDtm()));

        // Counts unread messages for this origin and message id for the logged-in user.
        // Long.parseLong throws NumberFormatException if the id is null or not numeric, so a bound
        // message needs a numeric id.
        long unReadMessageCount = EventMessageDao.findUnReadMessageCount(currentEventMessage.getOriginType(), currentEventMessage.getOrigin(), Long.parseLong(currentEventMessage.getId()), SystemSettings.newInstance().getUserId());
        // Inside MessageCommentActivity the marker stays hidden whatever the count; elsewhere it
        // shows only when the count is above zero.
        if (context instanceof MessageCommentActivity) {
            tipsTextView.setVisibility(View.GONE);
        } else {
            tipsTextView.setVisibility(unReadMessageCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads currentEventMessage at click time, so it needs a message to have been bound first.
     */
    private android.view.View.OnClickListener onHeadViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SingleFindActivity.start(getContext(), currentEventMessage.getSender());
        }
    };

    /**
     * Builds a reply whose parent is the current message and whose sender is the logged-in user.
     * The receiver points back at the origin: the group id when origin type is 1, otherwise the
     * user id. A reply to a direct message therefore goes to the origin user. The given event is
     * attached as is, and only the fields set here are filled.
     */
    public EventMessage getAnswerEventMessage(BaseEvent event) {

        EventMessage answerEventMessage = new EventMessage();
        answerEventMessage.setParentId(Long.parseLong(currentEventMessage.getId()));
        answerEventMessage.setSender(SystemSettings.newInstance().getUserId());

        Receiver receiver = new Receiver();
        if (currentEventMessage.getOriginType() == 1) {
            //群发消息
            receiver.setGroupId(currentEventMessage.getOrigin());
        } else {
            //单发消息
            receiver.setUserId(currentEventMessage.getOrigin());
        }
        answerEventMessage.setReceiver(receiver);

        answerEventMessage.setEvent(event);

        return answerEventMessage;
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
}
