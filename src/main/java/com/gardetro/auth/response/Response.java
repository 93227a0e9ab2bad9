/*
 * Reply holding code and note strings, filled by XStream in LogoutRequest; no value of code is
 * interpreted here.
 */
package com.gardetro.auth.response;

public class Response {

    private String code;
    private String note;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
