/*
 * Posted message with a title, text content, attachments and a list of user IDs allowed to see it,
 * reported as TYPE_INFORMATION. It keeps every BaseMessageEvent default, so it is commentable,
 * answers false to alarms and yields a null schedule list.
 */
package com.gardetro.weoa.domain.event;

import com.gardetro.weoa.domain.Attachment;

import java.util.ArrayList;
import java.util.List;

public class InformationEvent extends BaseMessageEvent {

    private static final long serialVersionUID = 1467004818324146867L;

    private String title;
    private String content;
    /**
     * The field name starts with a capital letter, while the getter and setter expose it under the
     * usual attachments property name.
     */
    private List<Attachment> Attachments;
    private List<Long> visibleUsers;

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
        return Attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        Attachments = attachments;
    }

    public List<Long> getVisibleUsers() {
        return visibleUsers;
    }

    public void setVisibleUsers(List<Long> visibleUsers) {
        this.visibleUsers = visibleUsers;
    }

    /**
     * Builds the list on the first add and appends IDs without removing duplicates.
     * setVisibleUsers can reset the list to null.
     */
    public void addVisibleUser(long userId) {
        if (visibleUsers == null) {
            visibleUsers = new ArrayList<Long>();
        }
        visibleUsers.add(userId);
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_INFORMATION;
    }

    @Override
    public String getTypeDescription() {
        return "发言";
    }

    @Override
    public String toString() {
        return "InformationEvent [title=" + title + ", content=" + content
                + ", Attachments=" + Attachments + "]";
    }

}
