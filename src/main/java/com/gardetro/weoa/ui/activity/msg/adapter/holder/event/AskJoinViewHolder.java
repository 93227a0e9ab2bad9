/*
 * Shows a request to join a group or department as a chat message, with its text, a status line
 * and agree/reject buttons for the viewing user. Binding reads the stored reply messages for this
 * request from the local message store, keyed by sender, to choose the status and to hide the
 * buttons once the current user has replied. Agreeing first saves the membership on the server,
 * and only after that succeeds sends a reply with status 1. Rejecting sends a reply with status 2
 * straight away. Each successful send stores the reply locally and rebinds, so the status is
 * refreshed from that same store.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.UserDepartment;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.domain.event.AnswerEvent;
import com.gardetro.weoa.domain.event.AskJoinEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveUserDepartmentRequest;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.SaveUserDepartmentResponse;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请加入事件消息ViewHodler
 */
public class AskJoinViewHolder extends HeadViewHolder {
    private TextView contentTextView;
    private TextView statusTextView;
    private View applyControlView;
    private Button agreeButton;
    private Button rejectButton;

    public AskJoinViewHolder(Context context, View view) {
        super(context, view);

        this.contentTextView = (TextView) view.findViewById(R.id.tv_message_content);
        this.statusTextView = (TextView) view.findViewById(R.id.tv_message_apply_status);

        this.agreeButton = (Button) view.findViewById(R.id.btn_message_apply_agree);
        this.rejectButton = (Button) view.findViewById(R.id.btn_message_apply_reject);

        this.applyControlView = view.findViewById(R.id.layout_message_apply_control);

        // Both buttons share one listener that tells them apart by view id, so the ids checked
        // there must match the ones looked up here.
        this.agreeButton.setOnClickListener(this.onClickListener);
        this.rejectButton.setOnClickListener(this.onClickListener);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        // The cast assumes the message carries an ask-join event; a null event skips every view
        // update below.
        AskJoinEvent askJoinEvent = (AskJoinEvent) eventMessage.getEvent();

        if (askJoinEvent != null) {
            this.contentTextView.setText(askJoinEvent.getAskContent());

            String statusText = null;
            boolean isApplyAble = false;
            // Reply status per replier. A single status-2 reply wins over any number of
            // agreements: {10→1, 11→2} shows rejected, {10→1} shows agreed, and an empty map shows
            // waiting for verification.
            Map<Long, Integer> answerUsers = this.getAnswerUsers(eventMessage);

            // 回复状态 2 表示拒绝
            if (answerUsers.containsValue(2)) {
                statusText = this.context.getString(R.string.msg_already_reject);
            } else {
                if (answerUsers.size() > 0) {
                    statusText = String.format(this.context.getString(R.string.msg_already_agree));
                } else {
                    statusText = String.format(this.context.getString(R.string.msg_wait_verify));
                }
            }

            // The buttons stay visible only while the current user has no reply of their own in
            // the map, whatever others answered.
            if (!answerUsers.containsKey(SystemSettings.newInstance().getUserId())) {
                isApplyAble = true;
            }

            this.statusTextView.setText(statusText);

            // INVISIBLE rather than GONE keeps the space the buttons occupy, so the row does not
            // change height once the user has replied.
            this.applyControlView.setVisibility(!isApplyAble ? View.INVISIBLE : View.VISIBLE);
        }

    }

    /**
     * 获取已回复申请加入的用户集合。key为回复人的UserId；value为回复状态
     *
     * @param eventMessage 申请加入事件消息
     * @return Map<Long, Integer> 回复人的UserId和回复状态集合
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Integer> getAnswerUsers(EventMessage eventMessage) {
        // Replies are looked up by message type 70000 and this message's id in the current user's
        // store; the id must be numeric or Long.parseLong throws NumberFormatException.
        Map<Long, Integer> answerUsersMap = new HashMap<Long, Integer>();

        List<EventMessage> answerMessages = EventMessageDao.findMessageByType(70000,
                Long.parseLong(eventMessage.getId()), SystemSettings.newInstance().getUserId());

        if (answerMessages != null && answerMessages.size() > 0) {
            for (EventMessage msg : answerMessages) {
                AnswerEvent answerEvent = (AnswerEvent) msg.getEvent();
                // Only the first reply seen per sender is kept, so a later reply from the same
                // user does not overwrite the earlier status; which one is first depends on the
                // order the query returns.
                if (!answerUsersMap.containsKey(msg.getSender())) {
                    answerUsersMap.put(msg.getSender(), answerEvent.getAnswerStatus());
                }
            }
        }

        return answerUsersMap;
    }

    private void agreeJoin() {
        // The dialog opened here is closed in each failure branch and after the reply send
        // completes, so the two-step agree flow shows one continuous progress indicator.
        ContextHelper.startProgressDialog(this.context);

        AskJoinEvent askJoinEvent = (AskJoinEvent) this.currentEventMessage.getEvent();

        if (askJoinEvent != null) {
            final HttpDataOperation operation = new HttpDataOperation(this.context);
            // One operation object is reused: the membership callbacks call sendEventMessage on
            // this same operation, so the send result comes back to onSendEventMessageCallBack of
            // this listener.
            operation.setListener(new SimpleHttpDataOperationListener() {

                @Override
                public void onSaveUserDepartmentCallBack(SaveUserDepartmentRequest request,
                                                         SaveUserDepartmentResponse response) {
                    if (response == null || !response.isSuccess()) {
                        ContextHelper.showInfo(context, R.string.msg_server_no_work);
                        ContextHelper.stopProgressDialog();
                    } else {
                        // Membership is saved, so the requester is now sent an agree reply with
                        // status 1; the dialog stays open until the send callback.
                        AnswerEvent answerEvent = new AnswerEvent();
                        answerEvent.setAnswerStatus(1);
                        answerEvent.setAnswerDescription(context.getString(R.string.msg_agree));

                        operation.sendEventMessage(getAnswerEventMessage(answerEvent));
                    }
                }

                @Override
                public void onSaveUserGroupCallBack(SaveUserGroupRequest request, SaveUserGroupResponse response) {
                    if (response == null || !response.isSuccess()) {
                        ContextHelper.showInfo(context, R.string.msg_server_no_work);
                        ContextHelper.stopProgressDialog();
                    } else {
                        AnswerEvent answerEvent = new AnswerEvent();
                        answerEvent.setAnswerStatus(1);
                        answerEvent.setAnswerDescription(context.getString(R.string.msg_agree));

                        operation.sendEventMessage(getAnswerEventMessage(answerEvent));
                    }
                }

                @Override
                public void onSendEventMessageCallBack(SendEventMessageRequest request,
                                                       SendEventMessageResponse response) {
                    if (response == null || !response.isSuccess()) {
                        ContextHelper.showInfo(context, R.string.msg_server_no_work);
                    } else {
                        // The server-assigned id is copied onto the sent message before it is
                        // saved, so the stored reply carries the server's id; the rebind then
                        // re-reads the stored replies to refresh the status and buttons.
                        request.getEventMessage().setId(String.valueOf(response.getEventId()));

                        EventMessageDao.saveMessage(request.getEventMessage(),
                                SystemSettings.newInstance().getUserId());
                        initEventDate(currentEventMessage);
                    }
                    ContextHelper.stopProgressDialog();
                }

            });

            // Join type 1 adds the user to a group and type 2 to a department, so the target id is
            // read as a group id or a department id depending on that type.
            if (askJoinEvent.getJoinType() == 1) {
                // 加入群组
                UserGroup userGroup = new UserGroup();
                userGroup.setGroupId(askJoinEvent.getTargetId());
                userGroup.setUserId(askJoinEvent.getNeedJoinUserId());

                operation.saveUserGroup(userGroup);
            } else if (askJoinEvent.getJoinType() == 2) {
                // 加入部门
                UserDepartment userDepartment = new UserDepartment();
                userDepartment.setDepartmentId(askJoinEvent.getTargetId());
                userDepartment.setUserId(askJoinEvent.getNeedJoinUserId());

                operation.saveUserDepartment(userDepartment);
            }
        }
    }

    private void rejectJoin() {
        ContextHelper.startProgressDialog(this.context);

        // Rejecting needs no membership change on the server, so only the status-2 reply is sent,
        // with the same save-and-rebind handling as the agree flow.
        AnswerEvent answerEvent = new AnswerEvent();
        answerEvent.setAnswerStatus(2);
        answerEvent.setAnswerDescription(this.context.getString(R.string.msg_reject));

        new HttpDataOperation(this.context, new SimpleHttpDataOperationListener() {
            @Override
            public void onSendEventMessageCallBack(SendEventMessageRequest request, SendEventMessageResponse response) {
                if (response == null || !response.isSuccess()) {
                    ContextHelper.showInfo(context, R.string.msg_server_no_work);
                } else {
                    request.getEventMessage().setId(String.valueOf(response.getEventId()));

                    EventMessageDao.saveMessage(request.getEventMessage(), SystemSettings.newInstance().getUserId());
                    initEventDate(currentEventMessage);
                }

                ContextHelper.stopProgressDialog();
            }
        }).sendEventMessage(this.getAnswerEventMessage(answerEvent));
    }

    /**
     * Because this is a field initializer, it is assigned before the constructor body runs, so the
     * constructor can pass it to both buttons.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_message_apply_agree:
                    agreeJoin();
                    break;

                case R.id.btn_message_apply_reject:
                    rejectJoin();
                    break;

                default:
                    break;
            }
        }
    };

}
