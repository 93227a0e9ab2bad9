/*
 * Adds an approval section to the group message header: a status badge, agree and reject buttons
 * in a toolbar, and the local agree and reject records for the bound message. Each bind reloads
 * both record lists from MessageRecordDao and derives the badge from them and the event's
 * approvers. It shows the toolbar only to an approver who has not yet acted. If fewer records are
 * stored than there are approvers, it fetches both record types from the server, once per message.
 * A button press posts a record, stores the reply and binds again, so badge and toolbar redraw
 * from the store.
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

public abstract class AskGroupViewHolder extends HeadViewHolder {

    protected ImageView statusImageView;
    protected Button agreeButton;
    protected Button rejectButton;
    protected View askToolbarView;

    protected List<MessageRecord> agreeRecords;
    protected List<MessageRecord> rejectRecords;

    /**
     * Values returned by getStatus and switched on in initEventDate.
     */
    protected static final int STATUS_WAIT = 0;
    protected static final int STATUS_COMPLETE = 1;
    protected static final int STATUS_REJECT = 2;


    public AskGroupViewHolder(Context context, View view) {
        super(context, view);

        statusImageView = (ImageView) view.findViewById(R.id.imv_ask_status);
        agreeButton = (Button) view.findViewById(R.id.btn_agree);
        rejectButton = (Button) view.findViewById(R.id.btn_reject);
        askToolbarView = view.findViewById(R.id.layout_ask_toolbar);

        agreeButton.setOnClickListener(onClickListener);
        rejectButton.setOnClickListener(onClickListener);
    }

    /**
     * The event must be a DefaultApplyEvent, or the cast throws. The record lists must be loaded
     * before getStatus, isControlable and sysnStatus run, because all three read them.
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        DefaultApplyEvent defaultApplyEvent = (DefaultApplyEvent) eventMessage.getEvent();

        if (defaultApplyEvent == null)
            return;

        // record type 4 = agree, 5 = reject
        agreeRecords = MessageRecordDao.list(4, getCurrentEventMessage().getId());
        rejectRecords = MessageRecordDao.list(5, getCurrentEventMessage().getId());

        // Example: with approvers [A, B], one agree record gives STATUS_WAIT and no badge, and two
        // agree records give the agree badge. Any reject record gives the reject badge whatever
        // the agree count.
        switch (getStatus(defaultApplyEvent.getApprovers())) {
            case STATUS_WAIT:
                statusImageView.setVisibility(View.GONE);
                break;
            case STATUS_COMPLETE:
                statusImageView.setVisibility(View.VISIBLE);
                statusImageView.setImageResource(R.drawable.msg_icon_status_agree);
                break;
            case STATUS_REJECT:
                statusImageView.setVisibility(View.VISIBLE);
                statusImageView.setImageResource(R.drawable.msg_icon_status_reject);
                break;
        }

        askToolbarView.setVisibility(isControlable(defaultApplyEvent.getApprovers()) ? View.VISIBLE : View.GONE);

        sysnStatus(defaultApplyEvent);
    }

    /**
     * Set once per bound message and cleared when the holder is bound to another message, so each
     * message asks the server for records at most once. Without it, the re-bind in the callback
     * would fetch again for as long as the local count stays short.
     */
    private boolean isSysn = false;

    /**
     * Id of the message the isSysn flag belongs to; sysnStatus compares it to tell a new message
     * from a repeat bind of the same one.
     */
    private String sysnMessageId;


    /**
     * handlerCount is the number of records held locally for this message. Example: 3 approvers
     * with 1 agree and 1 reject stored gives 2 < 3, so both record types are requested, each with
     * 1 and the approver count as the last two arguments. A null or empty approver list sends
     * nothing.
     */
    protected void sysnStatus(DefaultApplyEvent defaultApplyEvent) {

        int handlerCount = 0;

        if (agreeRecords != null)
            handlerCount = handlerCount + agreeRecords.size();

        if (rejectRecords != null)
            handlerCount = handlerCount + rejectRecords.size();

        // A changed message id resets the flag, so a recycled holder still syncs its new message
        // once.
        if (!TextUtils.equals(sysnMessageId, getCurrentEventMessage().getId()))
            isSysn = false;


        if (!isSysn && handlerCount < (defaultApplyEvent.getApprovers() == null ? 0 : defaultApplyEvent.getApprovers().size())) {
            if (defaultApplyEvent.getApprovers() != null && defaultApplyEvent.getApprovers().size() > 0) {
                // The flag and id are set before the requests go out, so the rebind from the first
                // reply does not send another pair.
                isSysn = true;
                sysnMessageId = getCurrentEventMessage().getId();
                // Each successful callback saves the returned records and rebinds
                // currentEventMessage. Two replies come back, so the view may bind twice; the flag
                // keeps either rebind from fetching again.
                HttpDataOperation httpDataOperation = new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener() {
                    @Override
                    public void onFindMessageRecordsCallBack(FindMessageRecordsRequest request, FindMessageRecordsResponse response) {
                        if (response != null && response.isSuccess()) {
                            MessageRecordDao.save(response.getRecords());
                            initEventDate(currentEventMessage);
                        }

                    }
                });

                httpDataOperation.findMessageRecords(4, Long.parseLong(getCurrentEventMessage().getId()), 1, defaultApplyEvent.getApprovers().size());
                httpDataOperation.findMessageRecords(5, Long.parseLong(getCurrentEventMessage().getId()), 1, defaultApplyEvent.getApprovers().size());
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_agree:
                    onAgreeClick();
                    break;
                case R.id.btn_reject:
                    onRejectClick();
                    break;
            }
        }
    };

    /**
     * Posts one record of the given type for the logged-in user on the current message, with a
     * progress dialog showing. An empty or null message id skips both the post and the dialog. On
     * success the saved record goes into the local store and the rebind recomputes badge and
     * toolbar. A null or failed response shows the server error text instead. The dialog is
     * stopped in both cases.
     */
    private void commitMessageRecord(int type) {
        String messageId = getCurrentEventMessage().getId();
        if (!TextUtils.isEmpty(messageId)) {
            ContextHelper.startProgressDialog(getContext());
            MessageRecord messageRecord = new MessageRecord();
            messageRecord.setMessageId(Long.parseLong(messageId));
            messageRecord.setUserId(SystemSettings.newInstance().getUserId());
            messageRecord.setType(type);
            HttpDataOperation httpDataOperation = new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener() {
                @Override
                public void onSaveMessageRecordCallBack(SaveMessageRecordRequest request, SaveMessageRecordResponse response) {
                    if (response != null && response.isSuccess()) {
                        MessageRecordDao.save(response.getRecord());
                        initEventDate(getCurrentEventMessage());
                    } else {
                        ContextHelper.showInfo(getContext(), R.string.msg_server_no_work);
                    }
                    ContextHelper.stopProgressDialog();
                }
            });
            httpDataOperation.saveMessageRecord(messageRecord);
        }
    }

    /**
     * Reject takes precedence: a single reject record is enough. Completion needs the agree count
     * to equal the approver count exactly. A null approver list always yields STATUS_WAIT.
     */
    protected int getStatus(List<Long> approvers) {
        if (approvers != null) {
            if (rejectRecords != null && rejectRecords.size() > 0) {
                return STATUS_REJECT;
            } else if (agreeRecords != null && agreeRecords.size() == approvers.size()) {
                return STATUS_COMPLETE;
            }
        }
        return STATUS_WAIT;
    }

    /**
     * True only when the logged-in user is among the approvers and has no record in either list,
     * so after agreeing or rejecting, the toolbar hides on the next bind. Both record lists must
     * already have been loaded by initEventDate.
     */
    protected boolean isControlable(List<Long> approvers) {
        if (approvers != null) {
            if (approvers.contains(SystemSettings.newInstance().getUserId())) {
                for (MessageRecord messageRecord : rejectRecords) {
                    if (messageRecord.getUserId() == SystemSettings.newInstance().getUserId()) {
                        return false;
                    }
                }
                for (MessageRecord messageRecord : agreeRecords) {
                    if (messageRecord.getUserId() == SystemSettings.newInstance().getUserId()) {
                        return false;
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Type 4 matches the agree list loaded in initEventDate, and onRejectClick uses 5 for reject.
     * Both methods are protected, so subclasses can override the action.
     */
    protected void onAgreeClick() {
        commitMessageRecord(4);
    }

    protected void onRejectClick() {
        commitMessageRecord(5);
    }
}
