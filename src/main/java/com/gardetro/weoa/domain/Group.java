/*
 * Sugar-mapped row of table Group_02_t for a group of one of five kinds: enterprise, team,
 * nonstop, app or temporary. contains matches a search key against the name, equals and hashCode
 * rest only on id and userId, and getTypeName maps type to a display label. user is marked Ignore,
 * so it is attached in memory only and not stored.
 */
package com.gardetro.weoa.domain;

import android.annotation.SuppressLint;

import com.orm.dsl.Ignore;
import com.orm.dsl.Table;

import java.io.Serializable;

@Table(name = "Group_02_t")
public class Group implements Serializable {
    public static final int TYPE_ENTERPRISE = 0;
    public static final int TYPE_TEAM = 1;
    public static final int TYPE_NONSTOP = 2;//直达号
    public static final int TYPE_APP = 4;//应用号
    public static final int TYPE_TEMPORARY = 3;//临时组织
    private static final long serialVersionUID = 4087152980736404153L;
    private Long id;
    private Long userId;
    private String groupName;
    private Integer type;//1团队/部门,2直达号
    private String head;
    private String createdDtm;
    private long pid;
    private String ext1;
    private String ext2;
    /**
     * The Ex1/Ex2 accessors read and write the fields ext1 and ext2; the method names differ from
     * the field names.
     */
    public String getEx1(){
        return ext1;
    }
    public void setEx1(String ex1){
        this.ext1=ex1;
    }
    public String getEx2(){
        return ext2;
    }
    public void setEx2(String ex2){
        this.ext2=ex2;
    }
    @Ignore
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @SuppressLint("DefaultLocale")
    public boolean contains(String key) {

        // Lowercases with the default locale, which the SuppressLint annotation accepts; a null
        // key throws here.
        String n = key.toLowerCase();

        // Case-insensitive substring test, e.g. key "dev" matches the name "Dev Team"; a group
        // without a name never matches.
        if (groupName != null && groupName.toLowerCase().contains(n)) {
            return true;
        }
        return false;
    }

    /**
     * Built from id and userId only; an unset one counts as 0 (Sugar hashes a new, empty Group
     * before it fills it from the row). The long results are cast to int.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        result = (int) (prime * result + (id == null ? 0 : id));
        result = (int) (prime * result + (userId == null ? 0 : userId));
        return result;
    }

    /**
     * Two groups count as equal when their id and userId match; an unset one counts as 0.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Group)) {
            return false;
        }
        Group g = (Group) o;
        return (id == null ? 0L : id) == (g.id == null ? 0L : g.id)
                && (userId == null ? 0L : userId) == (g.userId == null ? 0L : g.userId);
    }

    /**
     * Unboxes id, so the id must already be set; equals and hashCode instead treat a null id as 0.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Unboxes type, so a group read without a type cannot answer this or getTypeName.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * Each comparison unboxes type; a value outside the five constants gets the fallback label,
     * which ends in a tab.
     */
    public String getTypeName() {
        String retStr;
        if (type == TYPE_ENTERPRISE) {
            retStr = "工作圈";
        } else if (type == TYPE_TEAM) {
            retStr = "团队组织";
        } else if (type == TYPE_NONSTOP) {
            retStr = "直达号";
        } else if (type == TYPE_APP) {
            retStr = "应用";
        }else if(type == TYPE_TEMPORARY){
            retStr = "临时组";
        }else {
            retStr = "未知\t";
        }
        return retStr;
    }

    /**
     * Leaves out pid, ext1, ext2 and user.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Group [id=").append(id);
        builder.append(", userId=").append(userId);
        builder.append(", groupName=").append(groupName);
        builder.append(", type=").append(type);
        builder.append(", head=").append(head);
        builder.append(", createdDtm=").append(createdDtm);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Same value as getGroupName.
     */
    public String getName() {
        return groupName;
    }
}
