/*
 * Holds one milestone of a task: its icon, its name, a progress value and an expected date kept as
 * a plain string.
 */
package com.gardetro.weoa.domain;

/**
 * 任务里程碑，icon 为网络地址或本地路径
 */
public class TaskMilestone {
    private String icon;
    private String name;
    /**
     * A primitive int with no range check, so an unset milestone reports 0 progress.
     */
    private int progress;
    private String expectedDate;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        this.expectedDate = expectedDate;
    }
}
