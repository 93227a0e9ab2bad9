/*
 * Follows one download through the two download-manager broadcasts the app receives. Completion of
 * a known download id records the file under its URL in the file cache and starts a view intent
 * for it. A notification click on that id shows a cancel toast and removes the download, so a
 * query for it returns no row.
 */
package com.gardetro.weoa.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.dao.FileCacheDao;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.utils.AttachmentUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadBroadcastReceiveTest {

    /**
     * The file name at the end of this URL is the one written into the download path below.
     */
    private static final String URL = "http://app.example/pic/files/report4012.txt";

    @Test
    public void finishedDownloadIsCachedAndOpenedClickedOneIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting the download yields the id the broadcasts below refer to.
        long id = AttachmentUtil.startDownloadingFile(app, new Attachment("report4012.txt", URL, 6, 0));
        File file = new File(ConExpression.DOWNLOAD_PATH, "report4012.txt");
        try (FileOutputStream out = new FileOutputStream(file)) { // the download manager's work
            out.write("report".getBytes("UTF-8"));
        }

        // Completion is reported by id, so the receiver finds the download started above.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The cache maps the URL to the file's absolute path.
        assertEquals(file.getAbsolutePath(), FileCacheDao.findByUrl(URL).getPath());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is opened with ACTION_VIEW and a file URI.
        assertEquals(Uri.fromFile(file), open.getData());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经取消下载", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The clicked download is no longer known to the download manager.
        assertFalse(downloads.query(new DownloadManager.Query().setFilterById(id)).moveToFirst());
    }
}
