/*
 * Holds three lists filled by Gson from the JSON keys times, normalPeriods and subExceptionFlag.
 * The last key is exposed here as subExceptions, so renaming that field must keep its
 * @SerializedName or the mapping breaks.
 */
package com.gardetro.weoa.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignTimeRecord {

    /**时间列表*/
    @SerializedName("times")
    private List<String> times;
    /**正常的时间段*/
    @SerializedName("normalPeriods")
    private List<String> normalPeriods;
    /**子异常类型*/
    @SerializedName("subExceptionFlag")
    private List<Integer> subExceptions;


    public List<String> getTimes() {
        return times;
    }

    public List<String> getNormalPeriods() {
        return normalPeriods;
    }

    public List<Integer> getSubExceptions() {
        return subExceptions;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    public void setNormalPeriods(List<String> normalPeriods) {
        this.normalPeriods = normalPeriods;
    }

    /**
     * Gson leaves a list null when its key is missing from the JSON, so any of these getters can
     * return null.
     */
    public void setSubExceptions(List<Integer> subExceptions) {
        this.subExceptions = subExceptions;
    }

    @Override
    public String toString() {
        return "SignTimeRecord{" +
                "times=" + times +
                ", normalPeriods=" + normalPeriods +
                ", subExceptions=" + subExceptions +
                '}';
    }
}
