/*
 * Stored alarm reminder row, mapped to its table by the ORM annotation; it ties a reminder time
 * and text to a target id of the given type for one owner.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 闹钟提醒记录，type：1 消息，2 日程；time 格式 yyyy-MM-dd HH:mm
 */
@Table(name = "Alarm_Record_01_t")
public class AlarmRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that a record not yet saved has a null id; getId() reports that as 0.
     */
    private Long id;
    private String time;
    private String content;
    private long targetId;
    private int type;
    private long ownerId;

    public long getId() {
        return id == null ? 0L : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
}
