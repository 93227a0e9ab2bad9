/*
 * Links a user to a department as one row of the table named in @Table, and the object can be
 * passed through Java serialization.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 用户所属部门
 */
@Table(name = "User_Department_01_t")
public class UserDepartment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it can be null; departmentId and userId are primitives that default to 0.
     */
    private Long id;
    private long departmentId;
    private long userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
