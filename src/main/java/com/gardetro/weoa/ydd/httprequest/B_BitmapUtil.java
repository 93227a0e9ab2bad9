/*
 * Loads a network image into an ImageView through the shared Universal Image Loader instance,
 * drawn with rounded corners.
 */
package com.gardetro.weoa.ydd.httprequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 对bitmap的操作，设置bitmap，设置成圆角等功能
 * 
 * 
 */
public class B_BitmapUtil {

	/**
	 * 以圆角方式加载网络图片到ImageView
	 */
	public static void setBitmap2(Context mContext, ImageView iv, String url) {
		// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
		// pixel instead of 4. Loading waits 100 ms, and corners get a 20 px radius. The first
		// drawable shows while loading, and the second shows for an empty URL or a failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ydd_cnit_1)
				.showImageForEmptyUri(R.drawable.ydd_cnit_2)
				.showImageOnFail(R.drawable.ydd_cnit_2)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		// Returns at once, and the image arrives later; ImageLoader must be configured before this
		// call.
		ImageLoader.getInstance().displayImage(url, iv, options);
	}
}
