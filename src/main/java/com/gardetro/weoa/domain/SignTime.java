/*
 * Holds a start and a close time as two strings, both required by the only constructor and
 * replaceable through setters, with no check on their order.
 */
package com.gardetro.weoa.domain;

public class SignTime {

    private String startTime;
    private String closeTime;
    public SignTime(String startTime, String closeTime) {
        this.startTime=startTime;
        this.closeTime=closeTime;

    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
}
