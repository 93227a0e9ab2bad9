/*
 * Receives the outcome of a comment send, keyed by marking: the message on success or failure, and
 * upload progress as a whole percent.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import com.gardetro.weoa.domain.EventMessage;

public interface CommentSendListener {
    public void onSuccess(String marking, EventMessage eventMessage);

    public void onFailure(String marking, EventMessage eventMessage);

    public void onProgress(String marking, int progress);
}
