/*
 * A leave application event holding the leave type, the start and end times, a duration given as
 * days plus hours, and a contact phone number.
 */
package com.gardetro.weoa.domain.event;

/**
 * 请假申请，fromDate/toDate 格式 yyyy-MM-dd HH:mm
 */
public class VacateApplyEvent extends DefaultApplyEvent {
    private static final long serialVersionUID = 1L;

    private String vacateType;
    /**
     * Strings in the stated format; they are not parsed here.
     */
    private String fromDate;
    private String toDate;
    /**
     * Set apart from fromDate and toDate, so days and hours are not derived from the range; for
     * example, 1 day and 4 hours stays as given even if the dates span some other length.
     */
    private int days;
    private int hours;
    private String phoneNum;

    public String getVacateType() {
        return vacateType;
    }

    public void setVacateType(String vacateType) {
        this.vacateType = vacateType;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_VACATE_APPLY;
    }

    @Override
    public String getTypeDescription() {
        return "请假";
    }
}
