/*
 * Groups one date string with its list of MonthSignRecordDetail entries; the setter stores the
 * list it is given, which may be null, and toString prints each detail through that detail's own
 * toString.
 */
package com.gardetro.weoa.domain;

import java.util.List;

public class MonthSignRecord {

    private String date;

    private List<MonthSignRecordDetail> details;


    public String getDate() {
        return date;
    }

    public List<MonthSignRecordDetail> getDetails() {
        return details;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetails(List<MonthSignRecordDetail> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "MonthSignRecord{" +
                "date='" + date + '\'' +
                ", details=" + details +
                '}';
    }
}
