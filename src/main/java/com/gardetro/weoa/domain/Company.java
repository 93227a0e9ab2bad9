/*
 * ORM-mapped company row with a name and head; getId() returns 0 while the boxed id is still null,
 * as before saving.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 公司，旧的组织结构，现由 Group 代替
 */
@Table(name = "Company_01_t")
public class Company implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String companyName;
    private String head;

    public long getId() {
        return id == null ? 0L : id;
    }

    /**
     * Takes a primitive, so the id can't be set back to null through this setter.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
