/*
 * Plain menu entry with an int id, a title, and a colour held as an int.
 */
package com.gardetro.weoa.domain;

/**
 * 消息的操作菜单项
 */
public class OaMenu {
    private int id;
    private String title;
    private int color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
