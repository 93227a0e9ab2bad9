/*
 * Attachment helpers: the file-name extension drives the picture check, the icon choice and the
 * MIME type used to open a file, while size text, local lookup and downloads work on the
 * Attachment's size, type, path and name. Downloads are saved in the download directory under the
 * attachment name, the last place isAttachmentExists looks, so a finished download is found there
 * even without a cache record.
 */
package com.gardetro.weoa.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.dao.FileCacheDao;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.FileCache;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * @Description 附件工具：类型判断、图标、大小、本地是否存在、下载与打开
 */
public class AttachmentUtil {

	/**
	 * Lower-case only; getEnding lower-cases before matching, so "IMG.PNG" counts as a picture.
	 */
	private static final String[] PICTURE_ENDINGS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

	public static boolean isPicture(Attachment attachment) {
		return isPicture(attachment.getName());
	}

	public static boolean isPicture(String fileName) {
		String ending = getEnding(fileName);
		for (String pictureEnding : PICTURE_ENDINGS) {
			if (pictureEnding.equals(ending)) {
				return true;
			}
		}
		return false;
	}

	public static int getFileIcon(Attachment attachment) {
		return getFileIcon(attachment.getName());
	}

	public static int getFileIcon(String fileName) {
		// Anything not a picture, including names without an extension, gets the generic icon.
		return isPicture(fileName) ? R.drawable.msg_icon_file_image : R.drawable.msg_icon_file_unknow;
	}

	/**
	 * 文件大小的显示文本，如 "1.5M"
	 */
	public static String getFileSize(Attachment attachment) {
		long size = attachment.getSize();
		// "#.##" keeps at most two decimals and drops trailing zeros: 1536 bytes gives "1.5K",
		// 1048576 gives "1M".
		DecimalFormat format = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "M";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	/**
	 * 附件在本地的路径，不存在返回null：本地附件看自身路径，网络附件看下载记录和下载目录
	 */
	public static String isAttachmentExists(Attachment attachment) {
		// Every type other than 1 is checked directly as a file path; only type 1 goes through the
		// cache record and then the download folder.
		if (attachment.getType() != 1) {
			File file = new File(attachment.getPath());
			return file.exists() ? file.getAbsolutePath() : null;
		}
		FileCache fileCache = FileCacheDao.findByUrl(attachment.getPath());
		// The cached path counts only if the record exists, has a path and the file is still on
		// disk; otherwise the download-directory check runs.
		if (fileCache != null && !TextUtils.isEmpty(fileCache.getPath()) && new File(fileCache.getPath()).exists()) {
			return fileCache.getPath();
		}
		// Same location that startDownloadingFile writes to.
		File file = new File(ConExpression.DOWNLOAD_PATH, attachment.getName());
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * 用系统下载器下载网络附件到下载目录，返回下载id，失败返回-1
	 */
	public static long startDownloadingFile(Context context, Attachment attachment) {
		// Any failure, such as a path the download request rejects or a missing download service,
		// is printed and turned into -1.
		try {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			File dir = new File(ConExpression.DOWNLOAD_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(attachment.getPath()));
			request.setTitle(attachment.getName());
			request.setDestinationUri(Uri.fromFile(new File(dir, attachment.getName())));
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			return downloadManager.enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 打开文件的Intent，文件不存在返回null
	 */
	public static Intent openFile(Context context, String filePath) {
		File file = new File(filePath);
		// Directories also give null, like missing paths.
		if (!file.exists() || file.isDirectory()) {
			return null;
		}
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getEnding(file.getName()));
		if (mimeType == null) {
			mimeType = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the caller start this intent from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		return intent;
	}

	/**
	 * Text after the last dot, lower-cased with a fixed locale so the result does not vary with
	 * device language; null or dot-free names give "".
	 */
	private static String getEnding(String fileName) {
		if (fileName == null) {
			return "";
		}
		int index = fileName.lastIndexOf('.');
		return index < 0 ? "" : fileName.substring(index + 1).toLowerCase(Locale.US);
	}
}
