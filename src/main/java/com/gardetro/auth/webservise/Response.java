/*
 * Result holder with a success flag, a msg string and an object string; success is false and the
 * strings are null until set. LoginReturnObject extends it.
 */
package com.gardetro.auth.webservise;

public class Response {

    private boolean success;
    private String msg;
    private String object;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
