/*
 * Shows an approval request and its progress: who approved, who rejected, who is still pending,
 * and an overall status icon. Binding builds the list from locally stored message records of type
 * 4 (agree) and 5 (reject) for the bound message, removing each responder from a copy of the
 * event's approver list to find the pending ones. When fewer records are stored than there are
 * approvers, it fetches both record types from the server once per bound message, saves them and
 * rebinds. Approvers get agree and reject option menus whose ids are the record types; choosing
 * one posts a record and rebinds on success.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.OaMenu;
import com.gardetro.weoa.domain.event.DefaultApplyEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindMessageRecordsRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.response.FindMessageRecordsResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.adapter.ApprovalListAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageMenuable;
import com.gardetro.weoa.ui.activity.msg.adapter.item.ApprovalItem;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AskStatusViewHolder extends com.gardetro.weoa.ui.activity.msg.adapter.holder.group.HeadViewHolder
        implements IMessageMenuable {
    /**
     * Values returned by getStatus, matching the codes in its doc comment; initEventDate uses them
     * to choose the status icon.
     */
    protected static final int STATUS_WAIT = 0;
    protected static final int STATUS_COMPLETE = 1;
    protected static final int STATUS_REJECT = 2;
    /**
     * Set when a sync starts and reset when a different message is bound, so each message syncs
     * at most once per binding.
     */
    private boolean isSysn = false;
    /**
     * approvals is the event's own approver list, while waitApprovals is a fresh copy trimmed as
     * records are read, so the removals never change the event's list.
     */
    private List<Long> approvals;
    private List<Long> waitApprovals;
    /**
     * Kept as fields because getStatus reads them after initEventDate refreshes them, and their
     * sizes decide whether a sync is needed.
     */
    private List<MessageRecord> agreeRecords;
    private List<MessageRecord> rejectRecords;
    private ListView approvalListView;
    private ApprovalListAdapter approvalListAdapter;
    private ImageView statusIcon;

    public AskStatusViewHolder(Context context, View view) {
        super(context, view);
        this.approvalListView = (ListView) view.findViewById(R.id.lsv_message_approval);
        this.statusIcon = (ImageView) view.findViewById(R.id.imv_status);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        // This comparison runs before delegating to the base binding. A first bind or a different
        // message id clears isSysn, while rebinding the same message after a sync keeps it set, so
        // the sync callback's rebind cannot start another fetch.
        if (this.getCurrentEventMessage() == null
                || !TextUtils.equals(this.getCurrentEventMessage().getId(), eventMessage.getId())) {
            this.isSysn = false;
        }
        super.initEventDate(eventMessage);

        DefaultApplyEvent event = (DefaultApplyEvent) eventMessage.getEvent();

        if (event != null) {
            approvals = event.getApprovers();
            waitApprovals = new ArrayList<Long>();
            if (approvals != null) {
                waitApprovals.addAll(approvals);
            }

            List<ApprovalItem> approvalItems = new ArrayList<ApprovalItem>();
            ApprovalItem item;

            // 记录类型 4 为同意
            this.agreeRecords = MessageRecordDao.list(4, this
                    .getCurrentEventMessage().getId());

            if (this.agreeRecords != null && this.agreeRecords.size() > 0) {
                MessageRecord record;
                for (int i = 0; i < this.agreeRecords.size(); i++) {
                    record = this.agreeRecords.get(i);

                    // Drops the responder from the pending copy; a responder who is not in the
                    // approver list just adds a row and removes nothing.
                    this.waitApprovals.remove(record.getUserId());

                    String statusString = this.getContext().getString(R.string.msg_already_agree);
                    item = new ApprovalItem(R.drawable.msg_icon_agree, record.getUserId(), record.getCreatedDtm(),
                            statusString, R.color.status_agree);

                    approvalItems.add(item);
                }
            }

            // 记录类型 5 为拒绝
            this.rejectRecords = MessageRecordDao.list(5, this
                    .getCurrentEventMessage().getId());
            if (this.rejectRecords != null && this.rejectRecords.size() > 0) {
                MessageRecord record;
                for (int i = 0; i < this.rejectRecords.size(); i++) {
                    record = this.rejectRecords.get(i);

                    this.waitApprovals.remove(record.getUserId());

                    String statusString = this.getContext().getString(R.string.msg_already_reject);
                    item = new ApprovalItem(R.drawable.msg_icon_reject, record.getUserId(), record.getCreatedDtm(),
                            statusString, R.color.status_reject);

                    approvalItems.add(item);
                }
            }

            if (this.waitApprovals != null && this.waitApprovals.size() > 0) {
                Long userId;
                String statusString;
                for (int i = 0; i < this.waitApprovals.size(); i++) {
                    userId = this.waitApprovals.get(i);
                    statusString = this.getContext().getString(R.string.msg_being_approval);
                    // Pending rows get an empty time string because no record exists for them yet.
                    item = new ApprovalItem(R.drawable.msg_icon_wait, userId, "", statusString, R.color.status_wait);

                    approvalItems.add(item);
                }
            }

            // Sorting uses ApprovalItem's own ordering. The applicant's start-apply row, timed by
            // the message receipt, is inserted at index 0 afterwards, so it always heads the list
            // whatever that ordering is.
            Collections.sort(approvalItems);
            approvalItems.add(0, new ApprovalItem(R.drawable.msg_icon_agree, eventMessage.getSender(),
                    eventMessage.getReceiptTime(), this.context.getString(R.string.msg_start_apply),
                    R.color.status_agree));

            // A new adapter is created on every bind, including each rebind triggered by a sync or
            // by a submitted record.
            this.approvalListAdapter = new ApprovalListAdapter(this.getContext(), approvalItems);
            this.approvalListView.setAdapter(this.approvalListAdapter);

            // Some layouts may lack statusIcon, hence the null check; STATUS_WAIT hides the icon
            // completely.
            if (this.statusIcon != null) {
                switch (this.getStatus(event.getApprovers())) {
                    case AskStatusViewHolder.STATUS_WAIT:
                        this.statusIcon.setVisibility(View.GONE);
                        break;
                    case AskStatusViewHolder.STATUS_COMPLETE:
                        this.statusIcon.setVisibility(View.VISIBLE);
                        this.statusIcon.setImageResource(R.drawable.msg_icon_status_agree);
                        break;
                    case AskStatusViewHolder.STATUS_REJECT:
                        this.statusIcon.setVisibility(View.VISIBLE);
                        this.statusIcon.setImageResource(R.drawable.msg_icon_status_reject);
                        break;
                    default:
                        break;
                }
            }

            // Example: 3 approvers with 1 agree and 0 reject records stored gives handlerCount 1 <
            // 3, so a sync runs once; with 3 stored records no fetch is made.
            int handlerCount = 0;
            if (this.agreeRecords != null) {
                handlerCount += this.agreeRecords.size();
            }
            if (this.rejectRecords != null) {
                handlerCount += this.rejectRecords.size();
            }

            if (!this.isSysn && handlerCount < (event.getApprovers() == null ? 0 : event.getApprovers().size())) {
                this.sysnStatus(event);
            }
        }
    }

    private void sysnStatus(DefaultApplyEvent event) {
        // With no approvers this returns without setting isSysn, and nothing is fetched.
        if (event.getApprovers() != null && event.getApprovers().size() > 0) {
            this.isSysn = true;

            final HttpDataOperation opreation = new HttpDataOperation(this.getContext(), new SimpleHttpDataOperationListener() {
                @Override
                public void onFindMessageRecordsCallBack(FindMessageRecordsRequest request,
                                                         FindMessageRecordsResponse response) {
                    if (response != null && response.isSuccess()) {
                        // Each of the two requests below reports here separately, so one sync may
                        // save and rebind twice; a failed response leaves isSysn set, so there is
                        // no retry until a different message is bound.
                        MessageRecordDao.save(response.getRecords());

                        initEventDate(currentEventMessage);
                    }
                }

            });

            // Agree (4) and reject (5) records are requested separately, each bounded by the
            // approver count in the last argument; the message id must parse as a long.
            opreation.findMessageRecords(4,
                    Long.parseLong(this.getCurrentEventMessage().getId()), 1, event.getApprovers().size());
            opreation.findMessageRecords(5,
                    Long.parseLong(this.getCurrentEventMessage().getId()), 1, event.getApprovers().size());
        }
    }

    /**
     * 状态：0 处理中; 1 已同意; 2 已拒绝
     */
    protected int getStatus(List<Long> approvers) {
        // Example with approvers [A, B, C]: any reject record gives STATUS_REJECT, 3 agree records
        // give STATUS_COMPLETE, and 2 agree records stay STATUS_WAIT. A null approver list is
        // always STATUS_WAIT. It reads the record lists left by the latest initEventDate, so it is
        // only meaningful after they are loaded.
        int status = AskStatusViewHolder.STATUS_WAIT;

        if (approvers != null) {
            if (this.rejectRecords != null && this.rejectRecords.size() > 0) {
                status = AskStatusViewHolder.STATUS_REJECT;
            } else {
                if(this.agreeRecords != null && this.agreeRecords.size() == approvers.size())
                    status = AskStatusViewHolder.STATUS_COMPLETE;
            }
        }

        return status;
    }

    @Override
    public List<OaMenu> getOptionMenus() {
        // Menus are offered only to users in the approver list; everyone else gets null. The menu
        // ids 4 and 5 are reused by onOptionMenuSelected as the record type to submit.
        if(this.approvals != null && this.approvals.contains(SystemSettings.newInstance().getUserId())) {

            List<OaMenu> menus = new ArrayList<OaMenu>();
            OaMenu menu = new OaMenu();
            menu.setTitle(this.context.getString(R.string.msg_agree));
            menu.setColor(this.context.getResources().getColor(R.color.lightgreen));
            menu.setId(4);
            menus.add(menu);
            menu = new OaMenu();
            menu.setTitle(this.context.getString(R.string.msg_reject));
            menu.setColor(this.context.getResources().getColor(R.color.red));
            menu.setId(5);
            menus.add(menu);

            return menus;
        } else {
            return null;
        }
    }

    @Override
    public void onOptionMenuSelected(OaMenu menu) {
        // A locally stored agree or reject record by the current user for this message blocks a
        // second answer and shows the repeat notice; only records already saved locally are
        // checked.
        if(!MessageRecordDao.isRecordExist(4,
                Long.parseLong(currentEventMessage.getId()), SystemSettings.newInstance().getUserId())
                && !MessageRecordDao.isRecordExist(5,
                Long.parseLong(currentEventMessage.getId()), SystemSettings.newInstance().getUserId())) {
            if(menu.getId() == 4) {

                this.commitMessageRecord(4);
            } else if(menu.getId() == 5) {
                this.commitMessageRecord(5);
            }
        } else {
            ContextHelper.showInfo(getContext(), R.string.msg_record_repeat);
        }
    }

    public void commitMessageRecord(final int type) {
        String messageId = this.getCurrentEventMessage().getId();

        // An empty message id skips the request, so no progress dialog is opened.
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

                        // The record returned by the server is stored before rebinding, so the
                        // rebind's local lookups include it and the status icon and pending rows
                        // update.
                        initEventDate(AskStatusViewHolder.this.getCurrentEventMessage());
                    } else {
                        ContextHelper.showInfo(AskStatusViewHolder.this.getContext(), R.string.msg_server_no_work);
                    }

                    // Closed on both outcomes, pairing with the dialog opened before the request.
                    ContextHelper.stopProgressDialog();
                }

            }).saveMessageRecord(record);
        }
    }
}
