/*
 * Lazily builds one shared Volley ImageLoader, backed by a request queue on the application
 * context and an in-memory LRU bitmap cache; later calls return it whatever context they pass.
 */
package com.gardetro.weoa.ydd.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley图片加载，全应用共用一个请求队列和内存缓存
 */
public class ImageLoaderUtils {

	private static ImageLoader imageLoader;

	public static ImageLoader getImageLoaderInstance(Context context) {
		if (imageLoader == null) {
			// The application context keeps the shared queue from holding on to an Activity.
			RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
			imageLoader = new ImageLoader(queue, new BitmapCache());
		}
		return imageLoader;
	}

	private static class BitmapCache implements ImageLoader.ImageCache {
		private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in bytes, so the cache holds about 4 MB of pixels; a 100x100
				// ARGB_8888 bitmap counts 400 x 100 = 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}
	}
}
