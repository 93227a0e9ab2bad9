/*
 * Serializable attachment description that XStream writes under the element name "attachment"; it
 * holds a display name, location, size, kind and an optional checksum. Both constructors set the
 * first four fields, and only the five-argument one also sets md5.
 */
package com.gardetro.weoa.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 附件：type 1 时 path 为网络地址，2 时为本地文件路径
 */
@XStreamAlias("attachment")
public class Attachment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String path;
    private long size;
    private int type;
    /**
     * Null unless the five-argument constructor or the setter supplies it.
     */
    private String md5;

    public Attachment(String name, String path, long size, int type) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.type = type;
    }

    public Attachment(String name, String path, long size, int type, String md5) {
        this(name, path, size, type);
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
