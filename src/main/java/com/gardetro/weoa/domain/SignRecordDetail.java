/*
 * Carries one check-in entry: who signed (a name and a user id), the sign time kept as a string,
 * and an exception flag, with no logic beyond getters and setters.
 */
package com.gardetro.weoa.domain;

/**
 * 一条签到明细
 */
public class SignRecordDetail {
    private String name;
    private Long userId;
    private String signTime;
    /**
     * A boxed Integer, so it reads null while unset rather than 0.
     */
    private Integer exception;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public Integer getException() {
        return exception;
    }

    public void setException(Integer exception) {
        this.exception = exception;
    }
}
