/*
 * Reacts to DownloadManager broadcasts. On completion it looks up the finished download by id,
 * records its source URI and local path in FileCacheDao, tells the user and opens the file. On a
 * notification click it removes the clicked downloads and reports the cancel.
 */
package com.gardetro.weoa.ui.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.gardetro.weoa.dao.FileCacheDao;
import com.gardetro.weoa.domain.FileCache;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.AttachmentUtil;

public class DownloadBroadcastReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			DownloadManager.Query query = new DownloadManager.Query();
			// An id unknown to DownloadManager yields an empty cursor, so moveToFirst fails and
			// nothing is saved.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			query.setFilterById(downloadId);
			Cursor c = dm.query(query);
			// The finally block closes the cursor on every path, including when a row is missing.
			try {
			if (c.moveToFirst()) {
				// COLUMN_LOCAL_FILENAME is refused to apps targeting N and later: the path comes from the local URI
				String localUri = c.getString(c
						.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				String fileUri = localUri == null ? null : Uri.parse(localUri).getPath();
				String uri = c.getString(c
						.getColumnIndex(DownloadManager.COLUMN_URI));
				if (fileUri != null) {
					FileCacheDao.save(new FileCache(null, uri, fileUri));
					ContextHelper.showInfo(context, "下载完成" + fileUri);
					Intent filterIntent = AttachmentUtil.openFile(context,
							fileUri);
					if (filterIntent != null) {
						// A receiver context is not an activity, so starting one from it needs
						// FLAG_ACTIVITY_NEW_TASK.
						filterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(filterIntent);
					}
				}
			}
			} finally {
				c.close();
			}
		} else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent
				.getAction())) {
			long[] ids = intent
					.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
			// DownloadManager.remove cancels these downloads and deletes their files.
			dm.remove(ids);
			ContextHelper.showInfo(context, "已经取消下载");
		}
	}

}
