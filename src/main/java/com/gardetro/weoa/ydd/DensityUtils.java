/*
 * Converts dp to pixels by multiplying by screen density and adding 0.5 to round, e.g. 10dp at
 * density 2.75 gives 28.
 */
package com.gardetro.weoa.ydd;

import android.content.Context;

public class DensityUtils {

	/**
	 * dp 转为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
