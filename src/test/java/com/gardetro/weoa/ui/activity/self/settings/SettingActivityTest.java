/*
 * Checks the update flow against an installed version of 1.0, and the about screen's name and
 * version. publishApk posts a release to the stub server, where the version is taken from the file
 * name. The update test publishes 1.0 and expects the up-to-date toast, then publishes 1.1 and
 * expects a dialog whose confirm button queues a download. Finally it drops the network and
 * expects the no-network toast.
 */
package com.gardetro.weoa.ui.activity.self.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.activity.CheckUpdateActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Publishes a release, as the release's upload does; its version is in the file name. */
    public static void publishApk(String fileName) throws Exception {
        // The stub is started here, so this public helper can also be called from outside this
        // class before the server is up.
        Stubs.start();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://app.example/ctoc/oa/shareController/publishApk?fileName=" + fileName).openConnection();
        // setDoOutput together with getOutputStream makes the request a POST; the body is just the
        // file name's bytes.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(fileName.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply, so the release is stored
        // before the next check runs.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void checkForUpdateOffersNewerVersionOnly() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.update_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class, next).setup().get();
        // The installed version is 1.0, so weoa_1.0.apk counts as current and weoa_1.1.apk as
        // newer.
        assertEquals("当前版本：1.0", ((TextView) check.findViewById(R.id.version_tv)).getText().toString());

        publishApk("weoa_1.0.apk");
        check.findViewById(R.id.check_update_but).performClick();
        Stubs.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // An equal version shows no dialog at all, only the toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        publishApk("weoa_1.1.apk");
        check.findViewById(R.id.check_update_but).performClick();
        Stubs.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming should queue the apk with DownloadManager; querying it shows the entry and
        // its URI, which points at the published file under the files path.
        Cursor downloads = ((DownloadManager) check.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(downloads.moveToFirst());
        assertEquals("http://app.example/pic/files/weoa_1.1.apk",
                downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));
        publishApk("weoa_1.0.apk"); // the current version again: others' main screens offer none

        // With no active network the check stops before any request, so the toast can be read at
        // once, without idling.
        shadowOf((ConnectivityManager) check.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        check.findViewById(R.id.check_update_but).performClick();
        assertEquals(check.getString(R.string.ft_nonet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.about_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        // The name is only checked for being non-empty.
        assertTrue(((TextView) about.findViewById(R.id.tv_about_name)).getText().length() > 0);
    }
}
