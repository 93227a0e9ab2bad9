/*
 * Shows an ask-type event message through public setters for its text, status line, button titles
 * and button visibility. Binding loads the locally stored agree (type 4) and reject (type 5)
 * records for the message and passes them, together with this holder, to the event's initStatus so
 * the event type can decide what is shown. The agree and reject buttons forward to the event's
 * onAgree and onReject. When fewer records are stored than the event has handlers, a server sync
 * runs once per bound message, and commintMessageRecord posts the current user's record and
 * rebinds on success.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.event.ask.AskEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindMessageRecordsRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.response.FindMessageRecordsResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

public class AskViewHolder extends HeadViewHolder {
    private TextView contentTextView;
    private TextView statusTextView;
    private View applyControlView;
    private Button agreeButton;
    private Button rejectButton;

    /**
     * Records whether a sync has started for the currently bound message, so the rebind done by
     * the sync callback does not fetch again.
     */
    private boolean isSysn = false;

    /**
     * The last bound event, read by the click listener and by sysnStatus; when the bound message
     * has no event it is null and the buttons do nothing.
     */
    private AskEvent event;

    public AskViewHolder(Context context, View view) {
        super(context, view);

        this.contentTextView = (TextView) view.findViewById(R.id.tv_message_content);
        this.statusTextView = (TextView) view.findViewById(R.id.tv_message_apply_status);

        this.agreeButton = (Button) view.findViewById(R.id.btn_message_apply_agree);
        this.rejectButton = (Button) view.findViewById(R.id.btn_message_apply_reject);

        this.applyControlView = view.findViewById(R.id.layout_message_apply_control);

        this.agreeButton.setOnClickListener(this.onClickListener);
        this.rejectButton.setOnClickListener(this.onClickListener);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        // A different message may sync again.
        if (this.getCurrentEventMessage() == null
                || !TextUtils.equals(this.getCurrentEventMessage().getId(), eventMessage.getId())) {
            this.isSysn = false;
        }
        super.initEventDate(eventMessage);

        event = (AskEvent) eventMessage.getEvent();

        if (event != null) {
            // 记录类型 4 为同意，5 为拒绝
            List<MessageRecord> agreeRecords = MessageRecordDao.list(4,
                    this.getCurrentEventMessage().getId());
            List<MessageRecord> rejectRecords = MessageRecordDao.list(5,
                    this.getCurrentEventMessage().getId());

            // The holder passes itself so the event can reach the setters below; either record
            // list may be null or empty, as the null checks that follow allow.
            event.initStatus(this, agreeRecords, rejectRecords);

            int handlerCount = 0;
            if (agreeRecords != null) {
                handlerCount += agreeRecords.size();
            }
            if (rejectRecords != null) {
                handlerCount += rejectRecords.size();
            }

            // Example: 2 handlers and 1 stored record give 1 < 2, so a sync starts unless one has
            // already run for this message; a null handler list counts as 0 and never syncs.
            if (!this.isSysn && handlerCount < (event.getHandlers() == null ? 0 : event.getHandlers().size())) {
                this.sysnStatus();
            }
        }
    }

    /**
     * Initialised as a field, so it exists before the constructor assigns it to both buttons; a
     * click before any bind finds event null and does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_message_apply_agree:
                    if (AskViewHolder.this.event != null) {
                        AskViewHolder.this.event.onAgree();
                    }
                    break;

                case R.id.btn_message_apply_reject:
                    if (AskViewHolder.this.event != null) {
                        AskViewHolder.this.event.onReject();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each setter has an overload taking either text or a string resource id, and all of them
     * write to the views found in the constructor.
     */
    public void setContent(String content) {
        this.contentTextView.setText(content);
    }

    public void setAgreeButtonTitle(String title) {
        this.agreeButton.setText(title);
    }

    public void setRejectButtonTitle(String title) {
        this.rejectButton.setText(title);
    }

    public void setControlViewVisibility(int visibility) {
        this.applyControlView.setVisibility(visibility);
    }

    public void setStatusText(String statusText) {
        this.statusTextView.setText(statusText);
    }

    public void setContent(int contentResId) {
        this.contentTextView.setText(contentResId);
    }

    public void setAgreeButtonTitle(int titleResId) {
        this.agreeButton.setText(titleResId);
    }

    public void setRejectButtonTitle(int titleResId) {
        this.rejectButton.setText(titleResId);
    }

    public void setStatusText(int statusTextResId) {
        this.statusTextView.setText(statusTextResId);
    }

    /**
     * 同步回复状态
     */
    private void sysnStatus() {
        // isSysn is set before the requests go out, so a failed fetch is not retried until a
        // different message is bound; each successful response saves records and rebinds
        // separately.
        if (event.getHandlers() != null && event.getHandlers().size() > 0) {
            this.isSysn = true;

            final HttpDataOperation opreation = new HttpDataOperation(this.getContext(), new SimpleHttpDataOperationListener() {
                @Override
                public void onFindMessageRecordsCallBack(FindMessageRecordsRequest request,
                                                         FindMessageRecordsResponse response) {
                    if (response != null && response.isSuccess()) {
                        MessageRecordDao.save(response.getRecords());

                        initEventDate(currentEventMessage);
                    }
                }

            });

            opreation.findMessageRecords(4, Long.parseLong(this
                    .getCurrentEventMessageId()), 1, event.getHandlers().size());
            opreation.findMessageRecords(5, Long.parseLong(this
                    .getCurrentEventMessageId()), 1, event.getHandlers().size());
        }
    }

    /**
     * 处理消息记录
     *
     * @param type 消息记录类型
     */
    public void commintMessageRecord(final int type) {

        // Submits the current user's answer of the given record type for the bound message; an
        // empty id does nothing and opens no dialog.
        String messageId = this.getCurrentEventMessage().getId();

        if (!TextUtils.isEmpty(messageId)) {
            ContextHelper.startProgressDialog(this.getContext());

            MessageRecord record = new MessageRecord();
            record.setMessageId(Long.parseLong(messageId));
            record.setUserId(SystemSettings.newInstance().getUserId());
            record.setType(type);

            new HttpDataOperation(this.getContext(), new SimpleHttpDataOperationListener() {

                @Override
                public void onSaveMessageRecordCallBack(SaveMessageRecordRequest request,
                                                        SaveMessageRecordResponse response) {
                    if (response != null && response.isSuccess()) {
                        // 保存MessageRecord成功
                        MessageRecordDao.save(response.getRecord());

                        // Rebinding after the save picks the new record up from the local store,
                        // so initStatus sees the user's answer.
                        initEventDate(AskViewHolder.this.getCurrentEventMessage());
                    } else {
                        ContextHelper.showInfo(AskViewHolder.this.getContext(), R.string.msg_server_no_work);
                    }

                    // Closed on success and on failure alike.
                    ContextHelper.stopProgressDialog();
                }

            }).saveMessageRecord(record);
        }
    }
}
