/*
 * Sends a comment whose event is a picture. An attachment not yet of type 1 is uploaded from its
 * local path first. The upload callback then turns it into type 1 with the returned URL, stores
 * it, and sends the message through the inherited listener. A type 1 attachment is sent directly.
 * A null event does nothing.
 */
package com.gardetro.weoa.ui.activity.msg.helper.task;

import android.content.Context;

import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.PictureEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.ui.activity.msg.helper.CommentHelper;
import com.gardetro.weoa.utils.SystemSettings;

public class CommentSendPictureTask extends CommentSendTask {

    public CommentSendPictureTask(CommentHelper commentHelper, Context context, EventMessage eventMessage, String marking) {
        super(commentHelper, context, eventMessage, marking);
    }

    @Override
    public void excuteTask() {
        PictureEvent event = (PictureEvent) eventMessage.getEvent();
        if (event != null) {
            Attachment attachment = event.getAttachment();
            // Type 1 is what onUploadFileSucess sets, so a picture that was already uploaded goes
            // straight to sending.
            if (attachment.getType() == 1) {
                new HttpDataOperation(context, simpleHttpDataOperationListener).sendEventMessage(eventMessage);
            } else {
                new HttpDataOperation(context, simpleHttpDataOperationListener).uploadFile(1, attachment.getPath());
            }

        }
    }

    @Override
    public void onUploadFileSucess(String _url) {
        PictureEvent event = (PictureEvent) eventMessage.getEvent();
        // Changing the path to the URL and the type to 1 in place means the stored record and the
        // message sent next both refer to the uploaded picture.
        event.getAttachment().setPath(_url);
        event.getAttachment().setType(1);
        EventMessageDao.updateMessage(marking, eventMessage, SystemSettings.newInstance().getUserId());

    }
}
