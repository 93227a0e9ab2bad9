/*
 * Adds a comment, like and share toolbar to message rows and keeps its counts in step with the
 * server. initEventDate draws the buttons from local data: type 2 records (the type good() saves),
 * type 3 records (the type tweet() saves) and the comment count. Once per bound message it then
 * asks the server for fresh counts. Every successful server callback writes to the DAOs and calls
 * initEventDate again, so the buttons always redraw from stored data. Sharing fetches a web page
 * URL, sends it to WeChat, and records a share only when WXEntryActivity reports success through
 * onWXShareListener.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.find;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.MessageRecordCount;
import com.gardetro.weoa.domain.Share;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.BaseMessageEvent;
import com.gardetro.weoa.domain.event.InformationEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteMessageRecordRequest;
import com.gardetro.weoa.http.request.FindMessageRecordCountRequest;
import com.gardetro.weoa.http.request.GetWXShareWebPageRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.response.FindMessageRecordCountResponse;
import com.gardetro.weoa.http.response.GetWXSareWebPageResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.msg.listener.OnWXShareListener;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 评论视图持有者
 */
public abstract class CommentViewHolder extends HeadViewHolder {

    private static final String TAG = CommentViewHolder.class.getSimpleName();

    /** 微信开放平台应用ID */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /** 是否点赞 */
    private boolean isGood = false;
    /** 是否同步消息记录 */
    private boolean isSysn = false;
    /** 已同步消息记录的消息ID */
    private String sysnMessageId;

    /** 评论布局视图 */
    private View commentView;
    /** 评论按钮 */
    private Button commentButton;
    /** 点赞按钮 */
    private Button goodButton;
    /** 转发按钮 */
    private Button retweetButton;

    /** IWXAPI */
    private IWXAPI api;

    /** 公告信息事件 */
    private InformationEvent informationEvent;

    /**
     * Abstract, so subclasses supply the rest of the row, and their layout must contain the
     * comment layout and the three toolbar buttons looked up here.
     */
    public CommentViewHolder(Context context, View itemView) {
        super(context, itemView);

        commentView = itemView.findViewById(R.id.layout_message_comment);

        commentButton = (Button) itemView.findViewById(R.id.btn_message_toolbar_comment);
        goodButton = (Button) itemView.findViewById(R.id.btn_message_toolbar_good);
        retweetButton = (Button) itemView.findViewById(R.id.btn_message_toolbar_retweet);

        commentButton.setOnClickListener(onClickListener);
        goodButton.setOnClickListener(onClickListener);
        retweetButton.setOnClickListener(onClickListener);

        // Each holder creates its own WeChat API object with signature checking enabled and
        // registers the app id before any share request is sent.
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    /** 点击事件监听器 */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_message_toolbar_comment:

                    // The comment screen is opened only from other screens, so tapping the button
                    // inside MessageCommentActivity does not stack another copy of it.
                    if (!(context instanceof MessageCommentActivity)) {
                        // The message id is stored as a string and parsed here; a non-numeric id
                        // throws NumberFormatException.
                        MessageCommentActivity
                                .start(context, Long.parseLong(currentEventMessage.getId()));
                    }
                    break;
                case R.id.btn_message_toolbar_retweet:
                    getWXShareUrl();
                    break;
                case R.id.btn_message_toolbar_good:
                    // isGood reflects the last initEventDate, which checked whether the current
                    // user already has a type 2 record, so the button toggles between saving and
                    // deleting that record.
                    if (!isGood) {
                        good();
                    } else {
                        ungood();
                    }
                    break;
            }
        }

        /**
         * 取消点赞
         */
        private void ungood() {
            // The progress dialog is stopped only inside the callback, so it stays up until the
            // server answers.
            ContextHelper.startProgressDialog(context);
            HttpDataOperation httpDataOperation = new HttpDataOperation(getContext(),
                    new SimpleHttpDataOperationListener() {
                        @Override
                        public void onDeleteMessageRecordCallBack(DeleteMessageRecordRequest request,
                                                                  HttpDataBaseResponse response) {
                            ContextHelper.stopProgressDialog();
                            // Local data changes only after the server confirms: the user's record
                            // is removed, the stored count drops by one, and the row redraws. The
                            // id already matches sysnMessageId, so that redraw starts no new sync.
                            if (response != null && response.isSuccess()) {
                                MessageRecordDao
                                        .delete(request.getType(), request.getMessageId(),
                                                request.getUserId());
                                MessageRecordDao
                                        .decreaseRecordCount
                                                (request.getType(), request.getMessageId());
                                initEventDate(currentEventMessage);
                            }
                        }
                    });

            // The record to delete is keyed by type 2, this message's id and the signed-in user's
            // id.
            httpDataOperation
                    .deleteMessageRecord(2, Long.parseLong(currentEventMessage.getId()),
                            SystemSettings.newInstance().getUserId());
        }

        /**
         * 点赞
         */
        private void good() {
            ContextHelper.startProgressDialog(context);
            // The new like record carries type 2, the message id and the current user, the same
            // key that ungood() deletes by.
            MessageRecord messageRecord = new MessageRecord();
            messageRecord.setMessageId(Long.parseLong(currentEventMessage.getId()));
            messageRecord.setType(2);
            messageRecord.setUserId(SystemSettings.newInstance().getUserId());
            HttpDataOperation httpDataOperation = new HttpDataOperation(getContext(),
                    new SimpleHttpDataOperationListener() {
                        @Override
                        public void onSaveMessageRecordCallBack(SaveMessageRecordRequest request,
                                                                SaveMessageRecordResponse response) {
                            ContextHelper.stopProgressDialog();
                            if (response != null && response.isSuccess()) {
                                // The record saved locally is the one the server returns, while
                                // the count is raised by the type and message id of the sent
                                // request.
                                MessageRecordDao.save(response.getRecord());
                                MessageRecordDao.increaseRecordCount
                                        (request.getRecord().getType(), request.getRecord().getMessageId());
                                initEventDate(currentEventMessage);
                            }
                        }
                    });

            httpDataOperation.saveMessageRecord(messageRecord);
        }
    };

    /** WX分享监听器 */
    private OnWXShareListener onWXShareListener = new OnWXShareListener() {
        @Override
        public void OnWXShareSuccess() {
            Log.d(TAG, "OnWXShareSuccess=" + true);
            tweet();
        }
    };

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);

        // The toolbar shows only for events marked commentable; a null event or one not
        // commentable takes the else branch and hides it.
        BaseMessageEvent event = (BaseMessageEvent) eventMessage.getEvent();
        if (event != null && event.isCommentable()) {
            if (eventMessage.getEvent() instanceof InformationEvent) {
                informationEvent = (InformationEvent) eventMessage.getEvent();
            }

            long goodCount = MessageRecordDao
                    .findRecordCount(2, Long.parseLong(eventMessage.getId()));
            String goodString;
            // Count text: 0 shows the plain button label, 9999 shows "9999", and 25000 shows 25000
            // / 10000 = 2 followed by the myriad unit. The integer division drops the remainder.
            if (goodCount == 0) {
                goodString = context.getString(R.string.msg_toolbar_good);
            } else if (goodCount >= 10000) {
                goodString = (goodCount / 10000) + context.getString(R.string.msg_myriad_unit);
            } else {
                goodString = String.valueOf(goodCount);
            }
            goodButton.setText(goodString);

            // Decides both the filled or empty like icon below and whether the next tap on the
            // button likes or unlikes.
            isGood = MessageRecordDao.isRecordExist(2, Long.parseLong(eventMessage.getId()),
                    SystemSettings.newInstance().getUserId());
            goodButton.setCompoundDrawablesWithIntrinsicBounds(isGood ?
                    R.drawable.msg_icon_toolbar_gooded : R.drawable.msg_icon_toolbar_good, 0, 0, 0);

            long retweetCount = MessageRecordDao
                    .findRecordCount(3, Long.parseLong(eventMessage.getId()));
            String retweetString;
            if (retweetCount == 0) {
                retweetString = context.getString(R.string.msg_toolbar_share);
            } else if (retweetCount >= 10000) {
                retweetString = (retweetCount / 10000) + context.getString(R.string.msg_myriad_unit);
            } else {
                retweetString = String.valueOf(retweetCount);
            }
            retweetButton.setText(retweetString);

            // Comments are counted from stored event messages for this id and user, not from
            // message records.
            long commentCount = EventMessageDao.findMessageCount(-1,
                    Long.parseLong(eventMessage.getId()), SystemSettings.newInstance().getUserId());
            String commentString;
            if (commentCount == 0) {
                commentString = context.getString(R.string.msg_toolbar_comment);
            } else if (commentCount >= 10000) {
                commentString = (commentCount / 10000) + context.getString(R.string.msg_myriad_unit);
            } else {
                commentString = String.valueOf(commentCount);
            }
            commentButton.setText(commentString);

            commentView.setVisibility(View.VISIBLE);

            // Syncs on the first bind and whenever the holder is rebound to a different message.
            // Rebinding the same message, including the redraws from callbacks, does not send the
            // request again.
            if (!isSysn || !eventMessage.getId().equals(sysnMessageId)) {
                sysnMessageRecord();
            }
        } else {
            // Hidden rather than left with the previous message's counts when this row cannot be
            // commented on.
            commentView.setVisibility(View.GONE);
        }
    }

    /**
     * 同步消息记录
     */
    private void sysnMessageRecord() {
        // Both fields are set before the request goes out, so the initEventDate call in the
        // callback sees a matching id and does not start another sync.
        isSysn = true;
        sysnMessageId = currentEventMessage.getId();
        HttpDataOperation httpDataOperation = new HttpDataOperation(context, new
                SimpleHttpDataOperationListener() {
                    @Override
                    public void onFindMessageRecordCountCallBack(FindMessageRecordCountRequest request,
                                                                 FindMessageRecordCountResponse response) {
                        if (response != null && response.isSuccess()) {
                            List<MessageRecordCount> recordCounts = response.getRecordCounts();
                            // The row redraws only when at least one count came back; an empty
                            // result leaves the buttons as they are.
                            if (recordCounts != null && recordCounts.size() > 0) {
                                for (MessageRecordCount recordCount : recordCounts) {
                                    MessageRecordDao.save(recordCount);
                                }

                                initEventDate(currentEventMessage);
                            }
                        }
                    }
                });
        // "2,3" asks for the like and share record counts of this message in a single request.
        httpDataOperation.findMessageRecordCount("2,3", Long.parseLong(currentEventMessage.getId()));
    }

    /**
     * 转发
     */
    private void tweet() {
        // Same flow as good(), but with type 3, so a completed share raises the share count and
        // redraws the row.
        ContextHelper.startProgressDialog(context);
        MessageRecord messageRecord = new MessageRecord();
        messageRecord.setMessageId(Long.parseLong(currentEventMessage.getId()));
        messageRecord.setType(3);
        messageRecord.setUserId(SystemSettings.newInstance().getUserId());
        HttpDataOperation httpDataOperation = new HttpDataOperation(getContext(),
                new SimpleHttpDataOperationListener() {
                    @Override
                    public void onSaveMessageRecordCallBack(SaveMessageRecordRequest request,
                                                            SaveMessageRecordResponse response) {
                        ContextHelper.stopProgressDialog();
                        if (response != null && response.isSuccess()) {
                            MessageRecordDao.save(response.getRecord());
                            MessageRecordDao
                                    .increaseRecordCount
                                            (request.getRecord().getType(), request.getRecord().getMessageId());
                            initEventDate(currentEventMessage);
                        }
                    }
                });

        httpDataOperation.saveMessageRecord(messageRecord);
    }

    /**
     * 获取微信的分享网页地址
     */
    private void getWXShareUrl() {
        // The dialog is stopped on every path: right away when there is no information event or
        // the sender is not in the local contacts, otherwise in the server callback.
        ContextHelper.startProgressDialog(context);
        Log.d(TAG, "informationEvent=" + informationEvent);
        if (informationEvent != null) {
            // The sender's name and avatar are taken from locally stored contacts and go into the
            // Share sent to the server.
            User sender = ContactDao.findUserById(currentEventMessage.getSender());
            Log.d(TAG, "sender=" + sender);
            if (sender != null) {
                Share share = new Share();
                share.setSenderName(sender.getName());
                share.setSenderIcon(sender.getHead());
                share.setContent(informationEvent.getContent());
                share.setTitle(informationEvent.getTitle());

                // Attachment paths are joined with commas, so paths a.jpg and b.jpg become
                // "a.jpg,b.jpg", and the picture count is the list size. Without attachments,
                // neither field is set.
                if (informationEvent.getAttachments() != null) {
                    share.setPictureCount(informationEvent.getAttachments().size());
                    StringBuilder stringBuilder = new StringBuilder();
                    List<Attachment> attachments = informationEvent.getAttachments();
                    for (int i = 0; i < attachments.size() && attachments.size() != 0; i++) {
                        if (i != attachments.size() - 1) {
                            stringBuilder.append(attachments.get(i).getPath() + ",");
                        } else {
                            stringBuilder.append(attachments.get(i).getPath());
                        }
                    }
                    share.setUrl(stringBuilder.toString());
                }

                Log.d(TAG, "share=" + share);

                HttpDataOperation httpDataOperation = new HttpDataOperation(getContext(), new
                        SimpleHttpDataOperationListener() {
                            @Override
                            public void onGetWXShareWebPageCallback(GetWXShareWebPageRequest request,
                                                                    GetWXSareWebPageResponse response) {
                                ContextHelper.stopProgressDialog();
                                // WeChat is called only with a non-null URL from a successful
                                // response; otherwise the dialog simply closes.
                                if (response != null && response.isSuccess() && response.getUrl() != null) {
                                    // 微信返回时启动的WXEntryActivity通知这一条消息分享成功
                                    WXEntryActivity.setOnWXShareListener(onWXShareListener);
                                    wxShare(response.getUrl());
                                }
                            }
                        });

                httpDataOperation.getWXShareWebPage(share);
            } else {
                ContextHelper.stopProgressDialog();
            }
        } else {
            ContextHelper.stopProgressDialog();
        }

    }

    /**
     * 微信分享
     */
    private void wxShare(String url) {
        // The page URL returned by the server is what WeChat shows. The title and description
        // texts are fixed and do not depend on the message.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
        wxMediaMessage.title = "我的分享";
        wxMediaMessage.description = "来自端管云的分享";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds, which
        // keeps each request's id distinct.
        req.transaction = buildTransaction("webpage");
        // WXSceneSession sends the page to a WeChat chat session rather than to a timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = wxMediaMessage;

        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond timestamp as the transaction id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
