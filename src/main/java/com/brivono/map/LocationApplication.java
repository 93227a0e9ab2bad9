/*
 * Stores the running Application in a static field during onCreate and initializes the Baidu map
 * SDK with it, before other components use it.
 */
package com.brivono.map;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class LocationApplication extends Application {

	/**
	 * 当前locationApplication实例
	 */
	private static LocationApplication application = null;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		SDKInitializer.initialize(this);

	}

	public static LocationApplication getApplication() {
		return application;
	}

}
