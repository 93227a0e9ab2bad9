/*
 * Sugar-mapped row of Function_Menu_Map_01_t linking one function menu, by functionMenuId, to an
 * origin given as an id plus an origin type, with a status whose named values are STATUS_OPEN and
 * STATUS_CLOSE.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

@Table(name = "Function_Menu_Map_01_t")
public class OAFunctionMenuMap {
    /**
     * Open is 0, and status is a primitive int that defaults to 0, so a row built without
     * setStatus starts open.
     */
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSE = 1;
    private Long id;
    private short originType;
    private long origin;
    private Long functionMenuId;
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public short getOriginType() {
        return originType;
    }

    public void setOriginType(short originType) {
        this.originType = originType;
    }

    public long getOrigin() {
        return origin;
    }

    public void setOrigin(long origin) {
        this.origin = origin;
    }

    public Long getFunctionMenuId() {
        return functionMenuId;
    }

    public void setFunctionMenuId(Long functionMenuId) {
        this.functionMenuId = functionMenuId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OAFunctionMenuMap [id=" + id + ", originType=" + originType + ", origin=" + origin + ", functionMenuId="
                + functionMenuId + ", status=" + status + "]";
    }
}
