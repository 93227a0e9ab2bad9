/*
 * Encodes a Bitmap as PNG bytes in memory, optionally recycling it.
 */
package com.gardetro.weoa.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class MMAlert {

	/**
	 * 位图压缩为PNG字节，needRecycle为true时回收原图
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// The encoded bytes are already in the stream, so recycling here does not change the
			// result.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
