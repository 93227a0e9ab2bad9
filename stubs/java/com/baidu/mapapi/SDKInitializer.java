// Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu map SDK (not served by any registry).
// The stand-in map needs no key or native library, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
