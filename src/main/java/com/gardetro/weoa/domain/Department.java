/*
 * ORM-mapped department row with a name, a head and a company id.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 部门，旧的组织结构，现由 Group 代替
 */
@Table(name = "Department_01_t")
public class Department implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed id, null until it is set or loaded.
     */
    private Long id;
    private String departmentName;
    private String head;
    private long companyId;

    /**
     * Precondition: id must be set, because unboxing a null id throws NullPointerException.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }
}
