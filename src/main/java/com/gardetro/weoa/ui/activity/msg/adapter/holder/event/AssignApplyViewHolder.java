/*
 * Shows an assignment message as a card: its content and date span, then an approval list that
 * starts with the sender, followed by approvers with a completion record and approvers still
 * waiting. initEventDate builds the list from the event and from type 6 records in the local
 * MessageRecordDao, and shows a status icon when the number of stored records equals the number of
 * approvers. When fewer records are stored than there are approvers, sysnStatus fetches them from
 * the server and rebinds. The option menu offers a single completion entry to a current user
 * listed as an approver, and commitMessageRecord posts that record, stores it and rebinds. The
 * approvals, completeRecords and sync fields carry state from one bind to later menu calls and
 * callbacks.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.OaMenu;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.AssignApplyEvent;
import com.gardetro.weoa.domain.event.DefaultApplyEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindMessageRecordsRequest;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.response.FindMessageRecordsResponse;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.adapter.ApprovalListAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageMenuable;
import com.gardetro.weoa.ui.activity.msg.adapter.item.ApprovalItem;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssignApplyViewHolder extends HeadViewHolder implements IMessageMenuable {
    /**
     * Results of getStatus, which returns only these two values, so the switch in initEventDate
     * never falls to its default.
     */
    private static final int STATUS_COMPLETE = 1;

    private static final int STATUS_WAIT = 0;

    // ApprovalList ----
    private ApprovalListAdapter approvalListAdapter;

    private TextView assignContentTextView;

    private TextView assignDateTextView;

    private ListView approvalListView;

    private ImageView statusIcon;

    /**
     * Approver ids of the last bound event; getOptionMenus checks the current user against it, and
     * getAllUnKonwUser rescans it after each fetched user. Null before a bind with a non-null
     * event, or when the event has no approver list.
     */
    private List<Long> approvals = null;

    // 特殊处理 --- 返回是现获取用户的标记
    private boolean isGetAllUser = false;

    /**
     * Set once a server sync has been sent, so the rebind done by its callback does not request
     * again; cleared when the holder is bound to a different message.
     */
    private boolean isSysn = false;

    /**
     * Id of the message that isSysn refers to.
     */
    private String sysnMessageId = null;

    /**
     * Completion records loaded in the last initEventDate; getStatus reads them, so it only
     * answers for the current message after that load.
     */
    private List<MessageRecord> completeRecords = null;

    public AssignApplyViewHolder(Context context, View itemView) {
        super(context, itemView);
        assignContentTextView = (TextView) itemView.findViewById(R.id.tv_message_content);
        assignDateTextView = (TextView) itemView.findViewById(R.id.tv_message_assign_time);
        approvalListView = (ListView) itemView.findViewById(R.id.lsv_message_approval);
        statusIcon = (ImageView) itemView.findViewById(R.id.imv_status);
    }

    /**
     * 加载数据
     *
     * @param eventMessage
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        // The cast expects an AssignApplyEvent; a message carrying another event type throws
        // ClassCastException here.
        AssignApplyEvent event = ((AssignApplyEvent) eventMessage.getEvent());

        if (event != null) {
            assignContentTextView.setText(event.getContent());
            assignDateTextView.setText(DateUtil.getStartAndStopDate(event.getStartDate(), event.getStopDate()));
        }

        if (event != null) {

            approvals = event.getApprovers();

            // A copy, so removing completed approvers below leaves both the event's list and the
            // approvals field untouched.
            List<Long> waitApprovals = new ArrayList<>();
            if (approvals != null) {
                waitApprovals.addAll(approvals);
            }

            List<ApprovalItem> approvalItems = new ArrayList<>();

            completeRecords = MessageRecordDao.list(6,
                    getCurrentEventMessage().getId());

            if (completeRecords != null && completeRecords.size() > 0) {
                for (int i = 0; i < completeRecords.size(); i++) {
                    MessageRecord record = completeRecords.get(i);
                    // Long.valueOf makes this the remove(Object) overload, so the id is matched by
                    // value rather than taken as an index, and only the first match goes. Example:
                    // approvers [5, 7, 9] with a record from 7 leave [5, 9] waiting.
                    waitApprovals.remove(Long.valueOf(record.getUserId()));

                    String completeStr = getContext().getString(R.string.msg_complete);
                    ApprovalItem approvalItem = new ApprovalItem(R.drawable.msg_icon_agree,
                            record.getUserId(), record.getCreatedDtm(),
                            completeStr, R.color.status_agree);
                    approvalItems.add(approvalItem);
                }
            }

            if (waitApprovals != null && waitApprovals.size() > 0) {
                for (int i = 0; i < waitApprovals.size(); i++) {
                    Long userId = waitApprovals.get(i);
                    String waitStr = getContext().getString(
                            R.string.msg_wait_complete);
                    // Waiting approvers have no completion time, so an empty string stands where
                    // completed rows carry the record's creation time.
                    ApprovalItem approvalItem = new ApprovalItem(
                            R.drawable.msg_icon_wait, userId, "",
                            waitStr, R.color.status_wait);
                    approvalItems.add(approvalItem);
                }
            }

            // Sorting happens before the sender row is added, so that row stays at position 0
            // whatever order ApprovalItem defines.
            Collections.sort(approvalItems);

            approvalItems.add(0, new ApprovalItem(R.drawable.msg_icon_agree,
                    eventMessage.getSender(),
                    eventMessage.getReceiptTime(),
                    context.getString(R.string.msg_start_assign), R.color.status_agree));

            // A new adapter is built on every bind, including the rebinds triggered by the server
            // callbacks.
            approvalListAdapter = new ApprovalListAdapter(getContext(),
                    approvalItems);

            approvalListView.setAdapter(approvalListAdapter);

            if (statusIcon != null) {
                // For example, 3 approvers and 3 stored records show the icon; 2 stored records
                // out of 3 hide it.
                switch (getStatus(event.getApprovers())) {
                    case STATUS_COMPLETE:
                        statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case STATUS_WAIT:
                        statusIcon.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            // Stored completions are compared with the approver count: 3 approvers and 1 local
            // record give 1 < 3, so the server is asked; once all 3 are stored, no request is
            // made.
            int handlerCount = 0;

            if (completeRecords != null) {
                handlerCount += completeRecords.size();
            }

            // 与服务器同步状态
            if (!TextUtils.equals(sysnMessageId, eventMessage.getId())) {
                // Binding a message other than the one last synced clears the flag, so the new
                // message may sync once.
                isSysn = false;
            }
            if (!isSysn
                    && handlerCount < (event.getApprovers() == null ? 0 : event.getApprovers().size())
                    ) {
                sysnStatus(event);
            }

        }
    }

    /**
     * 获取所有没有的用户
     */
    private void getAllUnKonwUser(List<Long> userIds) {
        // Fetches unknown users one at a time: the first id missing from ContactDao starts a
        // request and returns, and the success callback saves that user and restarts the scan over
        // the approvals field, not over userIds. A scan that finds no unknown id, including one
        // over a null or empty list, sets isGetAllUser and rebinds. A failed response ends the
        // chain with the flag still false.
        if (userIds != null && userIds.size() > 0) {
            for (Long userId : userIds) {
                User user = ContactDao.findUserById(userId);
                if (user == null) {
                    // 获取联系人
                    HttpDataOperation opreation = new HttpDataOperation(
                            getContext(), new SimpleHttpDataOperationListener() {

                        @Override
                        public void onFindUserCallBack(FindUserRequest request, FindUserResponse response) {
                            if (response != null && response.isSuccess()) {
                                User user = response.getUser();
                                ContactDao.saveUser(user);
                                getAllUnKonwUser(approvals);
                            }
                        }
                    });
                    opreation.findUserById(userId);
                    return;
                }
            }
        }
        isGetAllUser = true;
        initEventDate(getCurrentEventMessage());
    }

    /**
     * A null approvers list is reported as waiting.
     */
    protected int getStatus(List<Long> approvers) {
        // Only the counts are compared, not which users the records belong to.
        if (completeRecords != null && approvers != null && completeRecords.size() == approvers.size()) {
            return STATUS_COMPLETE;
        } else {
            return STATUS_WAIT;
        }
    }

    private void sysnStatus(DefaultApplyEvent event) {
        // A null or empty approver list sends nothing and leaves the flag clear.
        if (event.getApprovers() != null && event.getApprovers().size() > 0) {
            // The flag and message id are set before the request so the rebind in the callback
            // does not request again, even if fewer records than approvers come back. A failed
            // response leaves them set as well, so there is no retry until another message is
            // bound.
            isSysn = true;
            sysnMessageId = getCurrentEventMessage().getId();
            // 与服务器同步状态
            HttpDataOperation opreation = new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener() {

                @Override
                public void onFindMessageRecordsCallBack(FindMessageRecordsRequest request, FindMessageRecordsResponse response) {
                    if (response != null && response.isSuccess()) {
                        MessageRecordDao.save(response.getRecords());
                        // The rebind uses whatever message the holder shows when the response
                        // arrives.
                        initEventDate(currentEventMessage);
                    }
                }
            });
            // Asks for type 6 records of this message, with 1 and the approver count as the
            // remaining arguments; Long.parseLong throws NumberFormatException for a non-numeric
            // id.
            opreation.findMessageRecords(6,
                    Long.parseLong(getCurrentEventMessage().getId()), 1, event
                            .getApprovers().size());
        }
    }

    @Override
    public List<OaMenu> getOptionMenus() {
        // Returns null rather than an empty list unless the current user is among the approvers;
        // the single entry has id 6, which onOptionMenuSelected matches.
        List<OaMenu> options = null;
        if (approvals != null && approvals.contains(SystemSettings.newInstance().getUserId())) {
            options = new ArrayList<>();
            OaMenu menu1 = new OaMenu();
            menu1.setTitle(context.getString(R.string.msg_complete));
            menu1.setColor(context.getResources().getColor(R.color.lightgreen));
            menu1.setId(6);
            options.add(menu1);
        }
        return options;
    }

    @Override
    public void onOptionMenuSelected(OaMenu menu) {
        // The duplicate check runs against the local store before the menu id is read, so a user
        // who already has a stored completion only sees the repeat message.
        if (MessageRecordDao.isRecordExist(6,
                Long.parseLong(currentEventMessage.getId()),
                SystemSettings.newInstance().getUserId())) {
            ContextHelper.showInfo(getContext(), R.string.msg_record_repeat);
            return;
        }

        if (menu.getId() == 6) {
            commitMessageRecord(6);
        }
    }

    public void commitMessageRecord(int type) {
        String messageId = getCurrentEventMessage().getId();

        // An empty message id does nothing, and no progress dialog is opened.
        if (!TextUtils.isEmpty(messageId)) {
            // The callback closes this dialog on both success and failure.
            ContextHelper.startProgressDialog(getContext());

            MessageRecord record = new MessageRecord();
            record.setMessageId(Long.parseLong(messageId));
            record.setUserId(SystemSettings.newInstance().getUserId());
            record.setType(type);

            HttpDataOperation opreation = new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener() {
                @Override
                public void onSaveMessageRecordCallBack(SaveMessageRecordRequest request, SaveMessageRecordResponse response) {
                    if (response != null && response.isSuccess()) {
                        MessageRecordDao.save(response.getRecord());
                        // Rebinding rereads the records from MessageRecordDao, which moves this
                        // user from the waiting rows to the completed rows.
                        initEventDate(getCurrentEventMessage());
                    } else {
                        ContextHelper.showInfo(getContext(), R.string.msg_server_no_work);
                    }
                    ContextHelper.stopProgressDialog();
                }
            });
            opreation.saveMessageRecord(record);
        }
    }
}
