/*
 * Holds a vote posted in a group: the question text, all options packed into one string, how many
 * options may be picked, an end time and a creation time as strings, an optional picture link, and
 * the group and creator ids. It only stores values. Nothing in this class splits optionContent or
 * checks maxSelectCount against the number of options.
 */
package com.gardetro.weoa.domain;

/**
 * 投票：optionContent 为以 ";" 分隔的选项，isAnonymity 1 为匿名
 */
public class Vote {
    /**
     * A primitive long, so a vote with no id yet reads 0 rather than null.
     */
    private long id;
    private String content;
    /**
     * Stored as given: with optionContent "A;B;C", this class neither counts the three options nor
     * compares that count with this value.
     */
    private int maxSelectCount;
    private String typeDescription;
    private String endTime;
    private int isAnonymity;
    private String pictureUrl;
    private String optionContent;
    private long groupId;
    private long userId;
    private String createdDtm;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(int isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    @Override
    public String toString() {
        // Lists every field except pictureUrl, so the picture link never appears in this text;
        // null strings print as "null".
        return "Vote [id=" + id + ", content=" + content + ", maxSelectCount=" + maxSelectCount + ", typeDescription="
                + typeDescription + ", endTime=" + endTime + ", isAnonymity=" + isAnonymity + ", optionContent="
                + optionContent + ", groupId=" + groupId + ", userId=" + userId + ", createdDtm=" + createdDtm + "]";
    }
}
