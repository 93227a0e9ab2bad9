package com.gardetro.weoa.ui.activity.group.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Checks whether an app is installed and opens it, both by package name.
 */
public class OpenApk {

	private Activity context;

	public OpenApk(Activity context) {
		this.context = context;
	}

	public boolean isAvilible(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the app's launcher activity. Nothing happens if the app has none.
	 */
	public void openApp(String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
