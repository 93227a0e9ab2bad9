/*
 * A message event for a notice, holding a title, body text, a time kept as a string and a
 * department name.
 */
package com.gardetro.weoa.domain.event;

/**
 * 通知消息
 */
public class NotificationEvent extends BaseMessageEvent {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * Kept as text with no format check, so any string the caller sets comes back unchanged.
     */
    private String time;
    private String departmentName;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_NOTIFICATION;
    }

    @Override
    public String getTypeDescription() {
        // A fixed label, the same for every instance.
        return "通知";
    }
}
