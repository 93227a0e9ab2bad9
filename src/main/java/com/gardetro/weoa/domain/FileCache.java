/*
 * ORM-mapped row pairing a url with a local file path. The boxed id can be null, for example when
 * the all-arguments constructor is given null.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 已下载文件的本地缓存，按 url 唯一
 */
@Table(name = "File_Cache_01_t")
public class FileCache {
    private Long id;
    private String url;
    private String path;

    public FileCache() {
    }

    public FileCache(Long id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
