/*
 * Target of the accv element in a login reply; LoginRequest's XStream maps that element's id and
 * sid attributes onto these fields.
 */
package com.gardetro.auth.model;

public class Accv {

    private String id;
    private String sid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
