/*
 * Splash screen that waits 1500 ms and then finishes itself after opening the next screen. On
 * first run that is the guide; otherwise it is the login screen when the stored user ID is 0 or
 * below, or the main screen when the ID is positive.
 */
package com.gardetro.weoa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.gardetro.weoa.ui.auth.WebServiceLoginActivity;
import com.gardetro.weoa.utils.SystemSettings;

import org.apache.log4j.Logger;

public class WelcomeActivity extends Activity {
	/**
	 * 日志工具
	 */
	private final static Logger mLog = Logger.getLogger(WelcomeActivity.class);

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		seletcActivity();
	}

	/**
	 * 选择跳转<br>
	 * 
	 */
	private void seletcActivity() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				goMainActivity();
			}
		}, 1500);
	}

	private void goMainActivity() {
		Intent intent = null;
		if (SystemSettings.newInstance().isFirstRunning()) {
			intent = new Intent(this, GuideActivity.class);
		} else {
			mLog.info(SystemSettings.newInstance().isFirstRunning());
			if (SystemSettings.newInstance().getUserId() <= 0l) {
				intent = new Intent(this, WebServiceLoginActivity.class);
			} else {
				intent = new Intent(this, MainActivity.class);
			}
		}
		// The first-run flag is cleared only after the choice above has read it, so the guide
		// appears on the first launch alone.
		SystemSettings.newInstance().isFirstRunning(false);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed runnable, so leaving within 1.5 s starts no next screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
