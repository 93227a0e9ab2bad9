/*
 * Resolves a Uri to a file path: file Uris give their path directly, other Uris are queried
 * through the ContentResolver for the media DATA column.
 */
package com.gardetro.weoa.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtil {

	/**
	 * 由Uri取得文件路径：file://直接取路径，content://查询DATA列
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Null results when the query gives no cursor, no row or no DATA column; a returned cursor
		// is closed either way.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index > -1) {
					path = cursor.getString(index);
				}
			}
			cursor.close();
		}
		return path;
	}
}
