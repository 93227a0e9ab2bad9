/*
 * Drives the comment, good and share toolbar under a message. initEventDate shows counts of type 2
 * and type 3 records and of comment messages from the local DAOs, and marks whether the current
 * user has a good record. On the first bind of each message it asks the server for the type 2 and
 * 3 counts, stores them and rebinds. Clicks open the comment screen, toggle the good record
 * through the server and local store and then rebind, or, inside a chat, open a contact picker
 * whose result returns through onGetReceiver to send a copy. isGood and isSysn carry state between
 * a bind and later clicks or callbacks.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.MessageRecordCount;
import com.gardetro.weoa.domain.event.BaseMessageEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteMessageRecordRequest;
import com.gardetro.weoa.http.request.FindMessageRecordCountRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.response.FindMessageRecordCountResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.ToolbarViewHolder;
import com.gardetro.weoa.ui.activity.msg.listener.OnGetReceiverListener;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

public class CommentViewHolder extends HeadViewHolder implements OnGetReceiverListener {

    private Button commentButton;

    private Button goodButton;

    private Button retweetButton;

    private View commentView;

    /**
     * Whether the current user had a type 2 record at the last bind; the good button posts or
     * deletes according to it.
     */
    private boolean isGood = false;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_message_toolbar_comment:
                    // Inside MessageCommentActivity the button does nothing, so that screen is not
                    // opened again on top of itself.
                    if (!(context instanceof MessageCommentActivity)) {
                        MessageCommentActivity.start(context,
                                Long.parseLong(currentEventMessage.getId()));
                    }
                    break;

                case R.id.btn_message_toolbar_retweet:
                    // In a chat, as the group cards' toolbar (ToolbarViewHolder) shares: pick a group.
                    if (context instanceof MessageChatActivity) {
                        ((MessageChatActivity) context).setOnGetReceiverListener(CommentViewHolder.this);
                        ContextHelper.startProgressDialog(context);
                        ((MessageChatActivity) context).startActivityForResult(new Intent(context, ActivityContacts.class)
                                .putExtra("selectMode", 11), ToolbarViewHolder.REQUEST_RECEIVER);
                    }
                    break;

                case R.id.btn_message_toolbar_good:
                    // The choice rests on isGood from the last bind; each successful toggle
                    // rebinds, which refreshes it.
                    if (!isGood) {
                        good();
                    } else {
                        ungood();
                    }
                    break;
                default:
                    break;
            }
        }

        // Deletes the current user's type 2 record on the server. On success it removes the local
        // record, decrements the stored count and rebinds, which redraws the icon and count. The
        // dialog closes on any response, and a failure changes nothing locally.
        private void ungood() {
            ContextHelper.startProgressDialog(context);
            HttpDataOperation opreation = new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener() {
                @Override
                public void onDeleteMessageRecordCallBack(DeleteMessageRecordRequest request, HttpDataBaseResponse response) {
                    ContextHelper.stopProgressDialog();
                    if (response != null && response.isSuccess()) {
                        MessageRecordDao.delete(request.getType(), request.getMessageId(), request.getUserId());
                        MessageRecordDao.decreaseRecordCount(request.getType(), request.getMessageId());
                        initEventDate(currentEventMessage);
                    }
                }
            });
            opreation.deleteMessageRecord(2,
                    Long.parseLong(currentEventMessage.getId()),
                    SystemSettings.newInstance().getUserId());
        }

        // Posts a type 2 record. On success it stores the returned record, increments the stored
        // count using the request's type and message id, and rebinds; the dialog closes on any
        // response.
        private void good() {
            ContextHelper.startProgressDialog(context);

            final MessageRecord record = new MessageRecord();
            record.setMessageId(Long.parseLong(currentEventMessage.getId()));
            record.setType(2);
            record.setUserId(SystemSettings.newInstance().getUserId());

            HttpDataOperation opreation = new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener() {
                @Override
                public void onSaveMessageRecordCallBack(SaveMessageRecordRequest request, SaveMessageRecordResponse response) {
                    ContextHelper.stopProgressDialog();
                    if (response != null && response.isSuccess()) {
                        MessageRecordDao.save(response.getRecord());
                        MessageRecordDao.increaseRecordCount(
                                request.getRecord().getType(),
                                request.getRecord().getMessageId());
                        initEventDate(currentEventMessage);
                    }
                }
            });
            opreation.saveMessageRecord(record);
        }
    };

    public CommentViewHolder(Context context, View itemView) {
        super(context, itemView);

        commentView = itemView.findViewById(R.id.layout_message_comment);

        commentButton = (Button) itemView.findViewById(R.id.btn_message_toolbar_comment);
        goodButton = (Button) itemView.findViewById(R.id.btn_message_toolbar_good);
        retweetButton = (Button) itemView.findViewById(R.id.btn_message_toolbar_retweet);

        commentButton.setOnClickListener(onClickListener);
        goodButton.setOnClickListener(onClickListener);
        retweetButton.setOnClickListener(onClickListener);
    }

    /**
     * 加载数据
     *
     * @param eventMessage
     */
    @Override
    public void initEventDate(EventMessage eventMessage) {
        // Checked before super.initEventDate, so the comparison is made against the message bound
        // earlier; a newly bound message may then sync once.
        if (getCurrentEventMessage() == null
                || !TextUtils.equals(getCurrentEventMessage().getId(), eventMessage.getId())) {
            isSysn = false;
        }
        super.initEventDate(eventMessage);

        BaseMessageEvent event = (BaseMessageEvent) eventMessage.getEvent();


        // A null event or a message that is not commentable hides the whole toolbar.
        if (event != null && event.isCommentable()) {
            long count = MessageRecordDao.findRecordCount(2,
                    Long.parseLong(eventMessage.getId()));
            String goodText = null;
            // Counts of 10000 and up are shown in units of ten thousand by integer division: 25300
            // gives 2 followed by the unit string, 9999 stays 9999, and 0 shows the button's label
            // instead.
            if (count == 0) {
                goodText = context.getString(R.string.msg_toolbar_good);
            } else if (count >= 10000) {
                goodText = (count / 10000) + context.getString(R.string.msg_myriad_unit);
            } else {
                goodText = String.valueOf(count);
            }

            goodButton.setText(goodText);

            // Read from the local store on each bind, so the icon and the next click agree.
            isGood = MessageRecordDao.
                    isRecordExist(2, Long.parseLong(
                                    eventMessage.getId()),
                            SystemSettings.newInstance().getUserId());

            goodButton.setCompoundDrawablesWithIntrinsicBounds(
                    isGood ? R.drawable.msg_icon_toolbar_gooded :
                            R.drawable.msg_icon_toolbar_good,
                    0,
                    0,
                    0);


            // Type 3 counts use the same formatting as the good count.
            count = MessageRecordDao.findRecordCount(3, Long.parseLong(eventMessage.getId()));

            String retweetText = null;
            if (count == 0) {
                retweetText = context.getString(R.string.msg_toolbar_share);
            } else if (count >= 10000) {
                retweetText = (count / 10000) + context.getString(R.string.msg_myriad_unit);
            } else {
                retweetText = String.valueOf(count);
            }
            retweetButton.setText(retweetText);

            // The comment count comes from EventMessageDao rather than from message records, so
            // the count sync below does not refresh it.
            count = EventMessageDao.findMessageCount(-1, Long.parseLong(eventMessage.getId()), SystemSettings.newInstance().getUserId());
            String commentText = null;
            if (count == 0) {
                commentText = context.getString(R.string.msg_toolbar_comment);
            } else if (count >= 10000) {
                commentText = (count / 10000) + context.getString(R.string.msg_myriad_unit);
            } else {
                commentText = String.valueOf(count);
            }
            commentButton.setText(commentText);
            commentView.setVisibility(View.VISIBLE);

            // Syncs once per bound message; the callback rebinds, which would otherwise request again.
            if (!isSysn) {
                sysnMessageRecord();
            }
        } else {
            commentView.setVisibility(View.GONE);
        }
    }

    /**
     * Called once the contact picker started by the share button returns a receiver;
     * ToolbarViewHolder sends the copy.
     */
    @Override
    public void onGetReceiver(long receiverId) {
        ToolbarViewHolder.sendCopy(context, currentEventMessage, receiverId);
    }

    /**
     * Set once a count sync has been sent for the bound message; initEventDate clears it when
     * another message is bound.
     */
    private boolean isSysn = false;

    private void sysnMessageRecord() {
        // Set before the request so the rebind in the callback skips syncing; a failed response
        // leaves it set, so this message is not retried.
        isSysn = true;
        HttpDataOperation opreation = new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
            @Override
            public void onFindMessageRecordCountCallBack(FindMessageRecordCountRequest request, FindMessageRecordCountResponse response) {
                if (response != null && response.isSuccess()) {
                    List<MessageRecordCount> messageRecordCounts = response.getRecordCounts();
                    // A null or empty list leaves the view as it is, without a rebind.
                    if (messageRecordCounts != null && messageRecordCounts.size() > 0) {
                        for (MessageRecordCount messageRecordCount : messageRecordCounts) {
                            MessageRecordDao.save(messageRecordCount);
                        }
                        initEventDate(currentEventMessage);
                    }
                }
            }
        });
        // Asks for counts of record types 2 and 3 in one call; Long.parseLong throws
        // NumberFormatException for a non-numeric id.
        opreation.findMessageRecordCount(
                "2,3",
                Long.parseLong(currentEventMessage.getId()));
    }
}
