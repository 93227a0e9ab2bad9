/*
 * Describes a task with a title, description, start and end dates as plain strings, an owner user
 * id, a type, a group id and its milestones. Progress is a boxed Integer, so null means unset.
 * Type and groupId are primitives that default to 0. No date order or progress check is made here.
 */
package com.gardetro.weoa.domain;

import java.util.List;

/**
 * 任务，progress 为完成百分比
 */
public class Task {
    private Long id;
    private String title;
    private String description;
    private String startDate;
    private String endDate;
    /**
     * Null until set, and the setter does not enforce a percentage range such as 0 to 100.
     */
    private Integer progress;
    private Long userId;
    private int type;
    private long groupId;
    /**
     * Kept by reference: getMilestones returns the same list given to setMilestones, so a change
     * made through either one shows in both.
     */
    private List<TaskMilestone> milestones;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<TaskMilestone> getMilestones() {
        return milestones;
    }

    public void setMilestones(List<TaskMilestone> milestones) {
        this.milestones = milestones;
    }
}
