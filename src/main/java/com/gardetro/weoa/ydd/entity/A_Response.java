package com.gardetro.weoa.ydd.entity;

/**
 * Answer of the ydd server: Result, Note and Data as text. Data may hold a nested JSON array or
 * object.
 */
public class A_Response {
    private String result;
    private String note;
    private String data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "A_Response [result=" + result + ", note=" + note + ", data=" + data + "]";
    }
}
