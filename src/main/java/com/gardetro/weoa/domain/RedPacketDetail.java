/*
 * Serializable holder that combines two counters with a list of claim records. The list is null
 * until it is set, and its getter returns that same list.
 */
package com.gardetro.weoa.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 红包详情：剩余个数、抢完所用时长（秒）与领取记录
 */
public class RedPacketDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private int left;
    private long time;
    private List<RedPacketRecord> rplist;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<RedPacketRecord> getRplist() {
        return rplist;
    }

    public void setRplist(List<RedPacketRecord> rplist) {
        this.rplist = rplist;
    }
}
