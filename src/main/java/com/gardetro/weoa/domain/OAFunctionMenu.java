/*
 * ORM-mapped menu item with a name, icon and cover strings, a local icon resource id, a type, and
 * package and activity names. The no-argument constructor leaves everything unset. The
 * three-argument one sets only id, name and iconResid, so the strings stay null.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 消息界面的功能菜单；iconResid 为本地图标，否则显示 icon 地址
 */
@Table(name = "Function_Menu_01_t")
public class OAFunctionMenu {
    private Long id;
    private String name;
    private String icon;
    private String cover;
    /**
     * 0 when unset, and 0 is never a valid Android resource id, so a zero value can signal that no
     * local icon exists.
     */
    private int iconResid;
    private int type;
    private String packageName;
    private String activityName;

    public OAFunctionMenu() {
    }

    public OAFunctionMenu(long id, String name, int iconResid) {
        // The long argument is autoboxed into the Long field.
        this.id = id;
        this.name = name;
        this.iconResid = iconResid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIconResid() {
        return iconResid;
    }

    public void setIconResid(int iconResid) {
        this.iconResid = iconResid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
