/*
 * Base for sending one comment message. Subclasses start the work in excuteTask. Network results
 * come back through the shared listener field, which stores the message under marking for the
 * current user and reports to the CommentHelper's listener. A successful upload calls the subclass
 * hook and then sends the message. A successful send stores the server's copy and reports
 * onSuccess. Any failure marks the local message with status 3, stores it and reports onFailure.
 */
package com.gardetro.weoa.ui.activity.msg.helper.task;

import android.content.Context;

import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.activity.msg.helper.CommentHelper;
import com.gardetro.weoa.utils.SystemSettings;

public abstract class CommentSendTask {
    protected CommentHelper commentHelper;
    protected Context context;
    protected EventMessage eventMessage;
    /**
     * marking is the key given to EventMessageDao.updateMessage and to every CommentSendListener
     * callback, so callers can match each callback to its pending message.
     */
    protected String marking;


    public CommentSendTask(CommentHelper commentHelper, Context context, EventMessage eventMessage, String marking) {
        this.commentHelper = commentHelper;
        this.context = context;
        this.eventMessage = eventMessage;
        this.marking = marking;
    }

    public abstract void excuteTask();

    public abstract void onUploadFileSucess(String _url);

    /**
     * Being an inner class, this listener reads the task's current fields. The same instance is
     * handed to every HttpDataOperation this task creates, both in excuteTask and for the send
     * that follows an upload.
     */
    protected SimpleHttpDataOperationListener simpleHttpDataOperationListener = new SimpleHttpDataOperationListener() {

        @Override
        public void onSendEventMessageCallBack(SendEventMessageRequest request,
                                               SendEventMessageResponse response) {
            if (response != null && response.isSuccess()) {
                // On success the stored record is replaced by the server's message from the
                // response, not by the local eventMessage, and that same object goes to onSuccess.
                EventMessageDao.updateMessage(marking, response.getEventMessage(), SystemSettings.newInstance().getUserId());
                if (commentHelper.getListener() != null) {
                    commentHelper.getListener().onSuccess(marking, response.getEventMessage());
                }
            } else {
                // A null or unsuccessful response is a failure. Status 3 is set on the local
                // message before saving, so the stored record shows the failed send.
                eventMessage.setStatus((short) 3);
                EventMessageDao.updateMessage(marking, eventMessage, SystemSettings.newInstance().getUserId());
                if (commentHelper.getListener() != null) {
                    commentHelper.getListener().onFailure(marking, eventMessage);
                }
            }
        }

        @Override
        public void onUploadFileCallBack(UploadFileRequest request,
                                         UploadFileResponse response) {
            if (response != null && response.isSuccess()) {
                // The subclass hook must run first: it rewrites the attachment path and type on
                // eventMessage, and the send that follows carries those values.
                onUploadFileSucess(response.getUrl());
                new HttpDataOperation(context, simpleHttpDataOperationListener).sendEventMessage(eventMessage);
            } else {
                eventMessage.setStatus((short) 3);
                EventMessageDao.updateMessage(marking, eventMessage, SystemSettings.newInstance().getUserId());
                if (commentHelper.getListener() != null) {
                    commentHelper.getListener().onFailure(marking, eventMessage);
                }
            }
        }

        @Override
        public void onUploadFileProgress(UploadFileRequest request, int bytesWritten,
                                         int totalSize) {
            if (commentHelper.getListener() != null) {
                // Multiplying by 100L makes the arithmetic long before dividing, so large sizes
                // don't overflow int and whole percents come out. For example, 512 of 2048 bytes
                // gives 51200 / 2048 = 25. A totalSize of 0 throws ArithmeticException.
                commentHelper.getListener().onProgress(marking, (int) (100L * bytesWritten / totalSize));
            }
        }
    };
}
