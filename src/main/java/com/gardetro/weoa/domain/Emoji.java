/*
 * Plain item for an emoji grid. The one-argument constructor sets only the type and leaves
 * description and uri null, while the three-argument one fills all fields.
 */
package com.gardetro.weoa.domain;

/**
 * 表情，type：0 表情（uri 为 drawable 名称），1 删除键
 */
public class Emoji {
    private int type;
    private String description;
    private String uri;

    public Emoji(int type) {
        this.type = type;
    }

    public Emoji(int type, String description, String uri) {
        this.type = type;
        this.description = description;
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
