/*
 * Records one progress log entry for a task: the task and user ids, the log text, the progress
 * value reached, and a creation time kept as a string.
 */
package com.gardetro.weoa.domain;

/**
 * 任务进度日志
 */
public class TaskLog {
    /**
     * Only the id is boxed, so it can be null; taskId, userId and progress are primitives that
     * default to 0.
     */
    private Long id;
    private long taskId;
    private long userId;
    private String log;
    private int progress;
    private String createdDtm;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }
}
