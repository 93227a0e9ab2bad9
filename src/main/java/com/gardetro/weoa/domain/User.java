/*
 * Stores a user's profile and works out which name to show. getName picks the nickname, else the
 * account name. getNameInGroup picks the in-group name, else the real name, else the result of
 * getName, so the fallback runs through up to four fields. The class is Serializable and is mapped
 * to the table named in @Table.
 */
package com.gardetro.weoa.domain;

import android.text.TextUtils;

import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 用户
 */
@Table(name = "User_01_t")
public class User implements Serializable {
    /**
     * The fixed version id for Java serialization; changing it stops earlier serialized instances
     * from being read back.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String userName;
    private String nickName;
    private String realName;
    private String nameInGroup;
    private String head;
    private String gender;
    private String mobilePhone;
    private String email;
    private String company;
    private String department;
    private String position;
    private String address;

    /**
     * Reports 0 instead of failing while the boxed id is still null.
     */
    public long getId() {
        return id != null ? id : 0L;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Only the setter sits here; the matching getter below does not return this field alone but
     * falls back to other names.
     */
    public void setNameInGroup(String nameInGroup) {
        this.nameInGroup = nameInGroup;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 显示名：昵称，没有昵称时用账号名
     */
    public String getName() {
        // TextUtils.isEmpty treats both null and "" as empty, so nickName "" with userName "li"
        // gives "li"; when both are empty the userName value itself comes back, which may be null.
        return !TextUtils.isEmpty(nickName) ? nickName : userName;
    }

    /**
     * 群内名称：群昵称，其次真实姓名，最后显示名
     */
    public String getNameInGroup() {
        if (!TextUtils.isEmpty(nameInGroup)) {
            return nameInGroup;
        }
        // Example: nameInGroup null, realName "", nickName null and userName "wang" skip the first
        // two checks and reach getName, which returns "wang".
        return !TextUtils.isEmpty(realName) ? realName : getName();
    }
}
