/*
 * Bean with one String id and plain accessors; the id is null until set.
 */
package com.gardetro.auth.model;

public class Acct {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
