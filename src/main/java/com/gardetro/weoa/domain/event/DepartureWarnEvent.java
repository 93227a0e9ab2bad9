/*
 * A message event that prompts a user in a group about leaving their post, holding the text plus
 * the target user id and group id.
 */
package com.gardetro.weoa.domain.event;

/**
 * 离岗提醒：提醒用户申请或上报位置
 */
public class DepartureWarnEvent extends BaseMessageEvent {
    private static final long serialVersionUID = 1L;

    private String content;
    private long userId;
    private long groupId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getType() {
        // Fixed for the class, so every instance reports the same code whatever its fields hold.
        return BaseEvent.TYPE_DEPARTURE_WARN;
    }

    @Override
    public String getTypeDescription() {
        return "离岗提醒";
    }
}
