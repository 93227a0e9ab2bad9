/*
 * Runs apk downloads as a started service and keeps its one live instance in a static field, so
 * the static downNewFile can reach it. A call made before onCreate has run is queued in PENDING.
 * The next onStartCommand replays it, re-entering downNewFile once the instance exists. Each
 * download runs on its own thread and writes into the app's external Downloads folder. It redraws
 * a notification with the percentage done and ends in an install prompt built through
 * FileProvider. The thread then calls stopSelf with the start id seen when the download began.
 */
package com.gardetro.weoa.ui.activity.group.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用下载服务。先以普通 startService 启动，再用 downNewFile 下载 apk：通知栏显示进度，
 * 下载完成后打开安装界面。安装包经 FileProvider（授权 包名.fileprovider）交给安装程序。
 */
public class DownloadService extends Service {

	/**
	 * Notification channel id. On Android 8 and later the channel is created in onCreate; on older
	 * versions NotificationCompat ignores it.
	 */
	private static final String CHANNEL_ID = "download";

	/**
	 * Set in onCreate and cleared in onDestroy, and read under the PENDING lock by downNewFile. It
	 * is volatile so a value written on the main thread is seen by callers on other threads.
	 */
	private static volatile DownloadService service;

	/**
	 * Downloads requested while no instance exists; also the lock object guarding the read of
	 * service in downNewFile.
	 */
	private static final List<Runnable> PENDING = new ArrayList<>();

	private NotificationManager notificationManager;
	/**
	 * Id of the most recent onStartCommand. stopSelf(startId) stops the service only if no later
	 * start has arrived since, so a finished download does not end the service under a newer
	 * request.
	 */
	private int lastStartId;

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		List<Runnable> tasks;
		// The queue is copied and cleared under the lock and run outside it, so the tasks do not
		// run while other callers wait on the lock.
		synchronized (PENDING) {
			tasks = new ArrayList<>(PENDING);
			PENDING.clear();
		}
		for (Runnable task : tasks) {
			task.run();
		}
		// Not restarted after being killed, so queued or unfinished downloads are not resumed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		service = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Downloads url into name.apk on a worker thread. id is the id of the progress notification.
	 * The service must have been started first.
	 */
	public static void downNewFile(final String url, final int id, final String name) {
		final DownloadService downloadService;
		synchronized (PENDING) {
			downloadService = service;
			if (downloadService == null) {
				PENDING.add(new Runnable() {
					@Override
					public void run() {
						downNewFile(url, id, name);
					}
				});
				return;
			}
		}
		// Read now, so this thread's stopSelf refers to the start that was current when the
		// download began.
		final int startId = downloadService.lastStartId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The stop request follows download whether the download succeeded or failed.
				downloadService.download(url, id, name);
				downloadService.stopSelf(startId);
			}
		}).start();
	}

	private void download(String url, int id, String name) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(name)
				.setContentText("正在下载")
				.setProgress(100, 0, false)
				.setOngoing(true);
		notificationManager.notify(id, builder.build());

		// Saved as name.apk; FileOutputStream overwrites an existing file of that name.
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + ".apk");
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// This is -1 when the server sends no length; then no percentage is drawn and the bar
			// stays at 0 until the end.
			int total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count = 0;
			int progress = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				// the progress is only redrawn when the percentage changes
				if (total > 0 && count * 100L / total > progress) {
					// Example: total 2,000,000 and count 20,480 give 2,048,000 / 2,000,000 = 1, so
					// the bar moves to 1%. The long product keeps count * 100 from overflowing int
					// for files above about 21 MB.
					progress = (int) (count * 100L / total);
					builder.setProgress(100, progress, false);
					notificationManager.notify(id, builder.build());
				}
			}
			out.flush();
		} catch (IOException e) {
			// On failure the notification becomes a dismissable warning. finally still closes the
			// streams before the return, and no install prompt is shown.
			e.printStackTrace();
			builder.setSmallIcon(android.R.drawable.stat_sys_warning)
					.setContentText("下载失败")
					.setProgress(0, 0, false)
					.setOngoing(false)
					.setAutoCancel(true);
			notificationManager.notify(id, builder.build());
			return;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		// Reached only after a complete copy. The same intent serves both the notification tap and
		// the immediate launch.
		Intent installIntent = getInstallIntent(file);
		// The PendingIntent request code is the notification id, so separate downloads keep
		// separate intents. FLAG_UPDATE_CURRENT refreshes an earlier one with the same id.
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentText("下载完成，点击安装")
				.setProgress(0, 0, false)
				.setOngoing(false)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, id, installIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		notificationManager.notify(id, builder.build());
		startActivity(installIntent);
	}

	private Intent getInstallIntent(File file) {
		// The authority has to match the provider the app declares. The content URI lets the
		// installer read a file in the app's private external folder.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a service context; the read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}
}
