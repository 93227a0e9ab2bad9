/*
 * Picks a send task for a comment message by its numeric type and starts it, passing this helper,
 * the context, the message and its marking to the task. One lazily created instance serves all
 * callers, and it holds a single listener that the last caller of setListener replaces.
 */
package com.gardetro.weoa.ui.activity.msg.helper;

import android.content.Context;

import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.ui.activity.msg.helper.task.CommentSendFileTask;
import com.gardetro.weoa.ui.activity.msg.helper.task.CommentSendLocationTask;
import com.gardetro.weoa.ui.activity.msg.helper.task.CommentSendPictureTask;
import com.gardetro.weoa.ui.activity.msg.helper.task.CommentSendTask;
import com.gardetro.weoa.ui.activity.msg.helper.task.CommentSendTextTask;
import com.gardetro.weoa.ui.activity.msg.listener.CommentSendListener;

public class CommentHelper {

    private static CommentHelper instance;

    private CommentSendListener listener;

    public CommentSendListener getListener() {
        return listener;
    }

    public void setListener(CommentSendListener listener) {
        this.listener = listener;
    }

    private CommentHelper() {
    }

    /**
     * Created on the first call and returned unchanged on each later call.
     */
    public static CommentHelper getInstance() {
        if (instance == null) {
            instance = new CommentHelper();
        }
        return instance;
    }

    public void addTask(Context context, EventMessage currentMessage) {
        CommentSendTask task = null;
        switch (currentMessage.getType()) {
            case 60006: //图片
                task = new CommentSendPictureTask(this, context, currentMessage,
                        currentMessage.getMarking());
                break;
            case 60003: // 文本信息
                task = new CommentSendTextTask(this, context, currentMessage,
                        currentMessage.getMarking());
                break;
            case 60000: // 文件
                task = new CommentSendFileTask(this, context, currentMessage,
                        currentMessage.getMarking());
                break;
            case 60001: // 位置
                task = new CommentSendLocationTask(this, context, currentMessage,
                        currentMessage.getMarking());
                break;
        }
        // A type code outside the four cases leaves task null, so the message is silently not
        // sent.
        if (task != null) {
            task.excuteTask();
        }
    }

}
