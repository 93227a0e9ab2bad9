/*
 * Holds a summary of received red packets, made of a count, a point total and the list of
 * individual grab records. Each value is set through its own setter, and nothing checks that the
 * count or total agree with the list.
 */
package com.gardetro.weoa.domain;

import java.util.List;

/**
 * @Description 红包领取记录
 */
public class ReceivedRedPacketRecord {
    /**
     * 领取红包个数
     */
    private int           count;
    /**
     * 领取红包共计积分
     */
    private double        totalPoint;

    /**
     * 抢红包记录
     */

    private List<RedPacketRecord> rpList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        this.totalPoint = totalPoint;
    }

    public List<RedPacketRecord> getRpList() {
        return rpList;
    }

    /**
     * Stores the caller's list reference as given, and count and totalPoint are not recomputed
     * from it.
     */
    public void setRpList(List<RedPacketRecord> rpList) {
        this.rpList = rpList;
    }

    @Override
    public String toString() {
        return "ReceivedRedPacketReord [count=" + count + ", totalPoint=" + totalPoint + ", rpList=" + rpList + "]";
    }

}
