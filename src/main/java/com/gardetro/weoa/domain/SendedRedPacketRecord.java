/*
 * Holds a summary of sent red packets, made of a count, a point total and the list of packet
 * entities. Each value is set through its own setter, and nothing checks that the count or total
 * agree with the list.
 */
package com.gardetro.weoa.domain;

import java.util.List;

/**
 * @Description 红包发送记录
 */
public class SendedRedPacketRecord {
    /**
     * 发送红包个数
     */
    private int           count;
    /**
     * 发送红包共计积分
     */
    private double        totalPoint;

    /**
     * 红包实体
     */
    private List<RedPacket>  redList;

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

    public List<RedPacket> getRedList() {
        return redList;
    }

    /**
     * Keeps the caller's list reference, and count and totalPoint are not derived from it.
     */
    public void setRedList(List<RedPacket> redList) {
        this.redList = redList;
    }

    @Override
    public String toString() {
        return "SendedRedPacketReord [count=" + count + ", totalPoint=" + totalPoint + ", redList=" + redList + "]";
    }
}
