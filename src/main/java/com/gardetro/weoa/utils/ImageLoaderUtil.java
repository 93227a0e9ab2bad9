/*
 * Builds Universal Image Loader display options for avatars and pictures. Every public method goes
 * through getOptionBuilder. That builder always turns on EXIF orientation handling and RGB_565
 * bitmaps. It adds memory and disk caching only when asked, a rounded-corner displayer only for a
 * non-zero radius, and each placeholder only for a resource id other than 0. The picture variants
 * then replace the displayer with a 300 ms fade-in before building.
 */
package com.gardetro.weoa.utils;

import android.graphics.Bitmap;

import com.gardetro.weoa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtil {

	public static DisplayImageOptions getRoundCornerOptions(boolean isCache,
			int round) {
		// Every resource id passed is 0, so these options set no placeholder drawable at all.
		return getOptionBuilder(isCache, round, 0, 0, 0).build();
	}

	public static DisplayImageOptions getRoundCornerOptions(boolean isCache,
			int round, int resId) {
		// resId becomes both the failure image and the empty-URI image, but no loading image is
		// set.
		return getOptionBuilder(isCache, round, 0, resId, resId).build();
	}

	public static DisplayImageOptions getDefaultOptions() {
		// Cached, square-cornered and without placeholders.
		return getOptionBuilder(true, 0, 0, 0, 0).build();
	}

	/**
	 * 专门提取出来用于显示图片，其中onLoading的显示效果不同
	 */
	public static DisplayImageOptions getPictureOptions(boolean isCache,
			int round, int resId) {
		// resId is used only as the failure image. The fade-in displayer set here replaces any
		// rounded displayer chosen by round.
		return getOptionBuilder(isCache, round, 0, resId, 0)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public static DisplayImageOptions getPictureOptions(boolean isCache,
			int round) {
		// The loading and failure drawables are fixed here and no empty-URI image is set. As in
		// the other overload, the fade-in displayer overrides any rounded displayer.
		return getOptionBuilder(isCache, round,
				R.drawable.msg_icon_file_image,
				R.drawable.msg_icon_picture_display_fail, 0)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * 
	 * @param isCache
	 *            是否缓存
	 * @param round
	 *            圆角半径
	 * @param onLoadingRes
	 *            onLoading的资源ID
	 * @param onFailRes
	 *            onFail时的资源ID
	 * @param onEmptyRes
	 *            onEmpty时的资源ID
	 */
	private static DisplayImageOptions.Builder getOptionBuilder(
			boolean isCache, int round, int onLoadingRes, int onFailRes,
			int onEmptyRes) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		if (isCache) {
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
		}

		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);

		// A radius of 0 keeps the library's default displayer; any other value, negative included,
		// goes to RoundedBitmapDisplayer.
		if (round != 0) {
			builder.displayer(new RoundedBitmapDisplayer(round));
		}

		// 0 stands for "no drawable" in all three checks, so resource id 0 can never be used as a
		// placeholder.
		if (onLoadingRes != 0) {
			builder.showImageOnLoading(onLoadingRes);
		}

		if (onFailRes != 0) {
			builder.showImageOnFail(onFailRes);
		}

		if (onEmptyRes != 0) {
			builder.showImageForEmptyUri(onEmptyRes);
		}

		return builder;
	}

}
