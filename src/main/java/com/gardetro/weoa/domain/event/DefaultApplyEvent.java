/*
 * General application message and the parent of the specific apply events. It holds text content,
 * attachments and a list of approver user IDs. Subclasses read the approvers and content through
 * the getters when they build alarms and schedules.
 */
package com.gardetro.weoa.domain.event;

import com.gardetro.weoa.domain.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请的默认消息
 */
public class DefaultApplyEvent extends BaseMessageEvent {


    private static final long serialVersionUID = -314986212507549572L;
    private List<Long> approvers;

    private List<Attachment> attachments;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    public void setApprovers(List<Long> approvers) {
        this.approvers = approvers;
    }

    public List<Long> getApprovers() {
        return approvers;
    }

    /**
     * Creates the approver list lazily on the first add, and duplicates are not filtered.
     * setApprovers can replace the list entirely, including with null.
     */
    public void addApprover(long approver) {
        if (approvers == null) {
            approvers = new ArrayList<Long>();
        }
        approvers.add(approver);
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_DEFAULT_APPLY;
    }

    @Override
    public String getTypeDescription() {
        return "默认申请";
    }

    @Override
    public String toString() {
        // Approvers are not part of this text.
        return "DefaultApplyEvent [content=" + content + ", attachments="
                + attachments + "]";
    }


}
