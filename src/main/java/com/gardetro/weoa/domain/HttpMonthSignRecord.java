/*
 * Plain holder for one date string and its list of sign record details; details stay null until
 * they are set.
 */
package com.gardetro.weoa.domain;

import java.util.List;

/**
 * 某天的签到明细，服务端返回的形式
 */
public class HttpMonthSignRecord {
    private String date;
    private List<SignRecordDetail> details;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<SignRecordDetail> getDetails() {
        return details;
    }

    public void setDetails(List<SignRecordDetail> details) {
        this.details = details;
    }
}
