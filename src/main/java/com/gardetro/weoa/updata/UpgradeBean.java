/*
 * Checks for a newer app build: an HTTP call fetches the latest apk URL, the version is read from
 * that URL's file name and compared with the installed versionName, and when it is newer a confirm
 * dialog offers to download it through the system DownloadManager. The one Context given to the
 * constructor is used for the request, the dialogs, the package lookup and the download service.
 * When the request fails or gives no URL, the check only logs.
 */
package com.gardetro.weoa.updata;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.response.GetDownloadUrlResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.CheckUpdateActivity;
import com.gardetro.weoa.utils.DialogClickListener;

import org.apache.log4j.Logger;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 版本更新：取得最新apk的下载地址，文件名中的版本比当前版本新时提示下载
 */
public class UpgradeBean {
    private static final Logger mLog = Logger.getLogger(UpgradeBean.class);

    /** 下载地址中的版本号，如 .../weoa_1.2.0.apk */
    private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+(\\.\\d+)+)\\.apk$");

    /**
     * Fixed file name, so every download writes to the same path in the download directory.
     */
    private static final String APK_NAME = "weoa.apk";

    private Context context;

    public UpgradeBean(Context context) {
        this.context = context;
    }

    public void checkUpgrade() {
        new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
            @Override
            public void onGetDownLoadUrlCallback(GetDownloadUrlResponse response) {
                // A null, unsuccessful or empty-data response ends the check after logging, with
                // no dialog.
                if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getData())) {
                    mLog.info("获取最新版本失败");
                    return;
                }
                onDownloadUrl(response.getData());
            }
        }).getDownLoadUrl();
    }

    private void onDownloadUrl(final String url) {
        String latestVersion = getVersion(url);
        String currentVersion = getCurrentVersion();
        mLog.info("latestVersion==" + latestVersion + ", currentVersion==" + currentVersion);
        // No version in the URL means no prompt; otherwise the update is offered only when
        // strictly newer, e.g. "1.2.10" against "1.2.9" compares 10 with 9 and returns 1.
        if (latestVersion != null && compareVersion(latestVersion, currentVersion) > 0) {
            ContextHelper.checkDialog(context, new DialogClickListener() {
                @Override
                public void DoConfirm() {
                    download(url);
                }
            }, "发现新版本", "最新版本：" + latestVersion + "，是否下载更新？", R.drawable.icon_launcher);
        } else if (context instanceof CheckUpdateActivity) {
            // 只有手动检查时提示已是最新版本
            ContextHelper.showInfo(context, "当前已是最新版本");
        }
    }

    private void download(String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File dir = new File(ConExpression.DOWNLOAD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File apk = new File(dir, APK_NAME);
        // Removes an apk left by an earlier download before the new request is queued for the same
        // path.
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(APK_NAME);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationUri(Uri.fromFile(apk));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue only queues the request; the transfer runs in the system service and a
        // notification appears when it completes.
        downloadManager.enqueue(request);
        ContextHelper.showInfo(context, "开始下载新版本");
    }

    /**
     * Returns the installed versionName, or "0" if the package lookup fails, so a found version
     * such as "1.0" then compares as newer.
     */
    private String getCurrentVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
    }

    static String getVersion(String url) {
        Matcher matcher = VERSION_PATTERN.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Compares segment by segment as integers, padding the shorter side with zeros, so "1.2"
     * equals "1.2.0"; a null v2 counts as all zeros. Returns -1, 0 or 1.
     */
    static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Keeps only the leading digits of a segment, e.g. "3-beta" becomes 3; a segment with no
     * leading digit leaves an empty string, whose parse failure yields 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
