/*
 * Keeps one FileCache row per URL: save looks up an existing row by URL and reuses its id so
 * SugarRecord.save updates it, and findByUrl returns the first match or null.
 */
package com.gardetro.weoa.dao;

import android.text.TextUtils;

import com.gardetro.weoa.domain.FileCache;
import com.orm.SugarRecord;

import java.util.List;

public class FileCacheDao {

	public static void save(FileCache fileCache) {
		if (fileCache != null) {
			FileCache temp = findByUrl(fileCache.getUrl());
			if (temp != null) {
				fileCache.setId(temp.getId());
			}
			SugarRecord.save(fileCache);
		}
	}

	public static FileCache findByUrl(String url) {
		FileCache fileCache = null;
		// A null or empty URL skips the query, so saving a cache with such a URL always inserts a
		// new row.
		if (!TextUtils.isEmpty(url)) {
			List<FileCache> list = SugarRecord.find(FileCache.class, "URL=?",
					url);
			if (list != null && list.size() > 0) {
				fileCache = list.get(0);
			}
		}
		return fileCache;
	}

	public static void delete(Long id) {
		SugarRecord.deleteAll(FileCache.class, "ID=?", String.valueOf(id));
	}
}
