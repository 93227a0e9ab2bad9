/*
 * Gson-bound attendance record for one date string, holding an absence value, an exception flag
 * and a SignTimeRecord.
 */
package com.gardetro.weoa.domain;

import com.google.gson.annotations.SerializedName;

public class OAMySignRecord {
    private String date;
    private long absence;
    private int exceptionFlag; //考勤异常标识
    /**
     * The JSON key is list, so without this annotation Gson would look for record and leave the
     * field null.
     */
    @SerializedName("list")
    private SignTimeRecord record;

    public void setDate(String date) {
        this.date = date;
    }


    public String getDate() {
        return date;
    }

    public void setAbsence(long absence) {
        this.absence = absence;
    }


    public void setRecord(SignTimeRecord record) {
        this.record = record;
    }

    public long getAbsence() {
        return absence;
    }

    public SignTimeRecord getRecord() {
        return record;
    }

    public int getExceptionFlag() {
        return exceptionFlag;
    }

    public void setExceptionFlag(int exceptionFlag) {
        this.exceptionFlag = exceptionFlag;
    }
}
