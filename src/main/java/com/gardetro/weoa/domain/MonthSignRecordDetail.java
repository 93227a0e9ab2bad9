/*
 * One person's sign entry: name, user id, sign time as a string and an exception value, all held
 * as object types so missing values stay null.
 */
package com.gardetro.weoa.domain;

public class MonthSignRecordDetail {
    private String name;
    private Long userId;
    private String signTime;
    /**
     * Integer rather than int, so a record without this value reads as null; no code values for it
     * are defined here.
     */
    private Integer exception;

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setException(Integer exception) {
        this.exception = exception;
    }

    public String getName() {
        return name;
    }

    public Long getUserId() {
        return userId;
    }

    public String getSignTime() {
        return signTime;
    }

    public Integer getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "MonthSignRecordDetail{" +
                "name='" + name + '\'' +
                ", userId=" + userId +
                ", signTime='" + signTime + '\'' +
                ", exception=" + exception +
                '}';
    }
}
