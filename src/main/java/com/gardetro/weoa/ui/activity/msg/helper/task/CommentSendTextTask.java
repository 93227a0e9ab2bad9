/*
 * Sends a plain comment message with no upload step. excuteTask posts the message directly, and
 * the inherited listener stores the result and reports success or failure.
 */
package com.gardetro.weoa.ui.activity.msg.helper.task;

import android.content.Context;

import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.ui.activity.msg.helper.CommentHelper;

public class CommentSendTextTask extends CommentSendTask {

    public CommentSendTextTask(CommentHelper commentHelper, Context context, EventMessage eventMessage, String marking) {
        super(commentHelper, context, eventMessage, marking);
    }

    @Override
    public void excuteTask() {
        new HttpDataOperation(context, simpleHttpDataOperationListener).sendEventMessage(eventMessage);
    }

    /**
     * This task never starts an upload, so there is no attachment path to rewrite here.
     */
    @Override
    public void onUploadFileSucess(String _url) {
        // Ignore

    }
}
