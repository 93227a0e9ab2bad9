/*
 * A message event carrying user feedback: a title, body text and a list of attachments.
 */
package com.gardetro.weoa.domain.event;

import com.gardetro.weoa.domain.Attachment;

import java.util.List;

/**
 * 意见反馈消息
 */
public class FeedbackEvent extends BaseMessageEvent {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * Stored by reference and null until set; getAttachments returns that same list.
     */
    private List<Attachment> attachments;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_FEEDBACK;
    }

    @Override
    public String getTypeDescription() {
        // A fixed label that does not depend on the title or content.
        return "反馈";
    }
}
