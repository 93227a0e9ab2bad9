/*
 * Serializable reimbursement entry that XStream writes under "reimburseEvent", with a boxed id, a
 * type code and display text.
 */
package com.gardetro.weoa.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 报销单中的事项：type 0 为分类标题，1 为事项（id 为对应消息 id）
 */
@XStreamAlias("reimburseEvent")
public class ReimburseEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so a title entry can leave it null.
     */
    private Long id;
    private int type;
    private String text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
