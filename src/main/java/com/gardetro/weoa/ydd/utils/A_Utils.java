/*
 * Static helpers for the ydd screens: screen size, bitmap loading, resizing and JPEG encoding, hex
 * formatting, and sizing a GridView to its full content. They also launch the gallery, camera and
 * crop activities for a result. Those launchers cast the Context to Activity, so they must be
 * given an Activity, and the answer arrives in its onActivityResult under the requestCode passed.
 * getImageUri and getPhotoFileName together name a new camera file under the public DCIM folder.
 */
package com.gardetro.weoa.ydd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class A_Utils {

	/**
	 * 屏幕宽高 {宽, 高}
	 */
	public static int[] getScreenHW(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 从uri（content://、file://）或文件路径读取图片，读不到返回null
	 */
	public static Bitmap getBitmapFromUriOrPath(Context context, String uriOrPath) {
		try {
			if (uriOrPath.startsWith("content://") || uriOrPath.startsWith("file://")) {
				InputStream in = context.getContentResolver().openInputStream(Uri.parse(uriOrPath));
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					// Closes the stream even when decoding throws; the exception still reaches the
					// outer catch.
					in.close();
				}
			}
			return BitmapFactory.decodeFile(uriOrPath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 裁剪图片，裁剪结果写回原uri
	 */
	public static void cropImageUri(Context context, Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// With return-data false the cropped picture is not in the result Intent, so the caller
		// reads it back from uri after RESULT_OK.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开图库
	 */
	public static void callAndroidGallery(Context context, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照图片保存的位置：DCIM下按时间命名的文件
	 */
	public static Uri getImageUri() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		// The name comes from getPhotoFileName, so two calls within the same second return the
		// same uri.
		return Uri.fromFile(new File(dir, getPhotoFileName()));
	}

	/**
	 * 打开相机，照片写到uri
	 */
	public static void callAndroidCamera(Context context, Uri uri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full picture to uri and the result Intent's
		// data may be null, so read the picture from uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开相机，照片写到path
	 */
	public static void callAndroidCamera(Activity activity, String path, int requestCode) {
		callAndroidCamera(activity, Uri.fromFile(new File(path)), requestCode);
	}

	/**
	 * 图片转为JPEG字节
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so transparency is
		// lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 按比例缩小到不超过width×height，小图不放大
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		// The smaller ratio makes both sides fit. Example: a 2000×1000 bitmap into 600×600 gives
		// min(0.3, 0.6) = 0.3 and a 600×300 result.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			// The same Bitmap object comes back when it already fits, so callers can't assume a
			// separate copy.
			return bitmap;
		}
		// Math.max keeps each side at least one pixel, because createScaledBitmap rejects a zero
		// size for very thin images.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}

	/**
	 * 字节转为大写十六进制字符串，每个字节两位
	 */
	public static String byte2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xFF maps a negative byte into 0..255. Example: -1 gives ff, written
			// FF.
			String hex = Integer.toHexString(b & 0xFF);
			// Single digits get a leading zero. Example: 10 gives a, written 0A.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString().toUpperCase(Locale.US);
	}

	/**
	 * GridView放在ScrollView里时，把高度设为能放下所有行
	 */
	public static void setGridviewHeight(GridView gridView, Context context) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Stays 0 for an empty adapter, leaving only the padding as the height.
		int totalHeight = 0;
		if (adapter.getCount() > 0) {
			// Only the first item is measured, and every row is taken to have its height.
			View item = adapter.getView(0, null, gridView);
			ViewGroup.LayoutParams itemParams = item.getLayoutParams();
			int widthSpec = itemParams != null && itemParams.width > 0
					? View.MeasureSpec.makeMeasureSpec(itemParams.width, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = itemParams != null && itemParams.height > 0
					? View.MeasureSpec.makeMeasureSpec(itemParams.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			item.measure(widthSpec, heightSpec);
			// 列数未定（还没布局）时按屏幕宽度能放下的列数算
			int columns = gridView.getNumColumns();
			if (columns <= 0) {
				// Before layout, getNumColumns can be non-positive. The estimate divides screen
				// width by item width, e.g. 1080 / 200 = 5 columns, and never drops below one.
				columns = Math.max(1, getScreenHW(context)[0] / Math.max(1, item.getMeasuredWidth()));
			}
			// Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
			int rows = (adapter.getCount() + columns - 1) / columns;
			// Spacing falls only between rows. Example: 3 rows of 100 with spacing 10 give 300 +
			// 20 = 320 before padding.
			totalHeight = item.getMeasuredHeight() * rows + gridView.getVerticalSpacing() * (rows - 1);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// The grid must already have layout params, or getLayoutParams above returns null and this
		// line throws.
		params.height = totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}

	public static void LogCat(String tag, long groupId, long userId, long functionId) {
		// Logs at info level under the fixed tag ydd, with the caller's tag at the start of the
		// message.
		Log.i("ydd", tag + " groupId=" + groupId + " userId=" + userId + " functionId=" + functionId);
	}

	/**
	 * 按时间命名的照片文件名
	 */
	public static String getPhotoFileName() {
		// The quoted IMG is literal text, and Locale.US keeps the digits ASCII on any device
		// locale. A new formatter per call avoids sharing SimpleDateFormat, which is not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
		return format.format(new Date()) + ".jpg";
	}
}
