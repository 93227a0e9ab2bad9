/*
 * Plain holder pairing a user name with a cnitUserID for one meeting guest; the id is boxed, so it
 * can be null.
 */
package com.gardetro.weoa.domain;

public class MeetingGuest {
    private String userName;
    private Long cnitUserID;

    public String getUserName() {
        return userName;
    }

    public Long getCnitUserID() {
        return cnitUserID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCnitUserID(Long cnitUserID) {
        this.cnitUserID = cnitUserID;
    }

    @Override
    public String toString() {
        // Quotes the name but not the id.
        return "MeetingGuest{" +
                "userName='" + userName + '\'' +
                ", cnitUserID=" + cnitUserID +
                '}';
    }
}
