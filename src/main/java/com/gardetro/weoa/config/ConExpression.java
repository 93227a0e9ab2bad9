package com.gardetro.weoa.config;

import android.os.Environment;

/**
 * The What_ result codes (-1, 0, 1, 2, 3) must stay distinct so each code maps to one outcome.
 */
public class ConExpression {

	/** login / get code */
	public static final int What_success_getCode = 1;
	
	/** cell phone does not exist in the server */
	public static final int What_success_regist = 2;   

	/** success */
	public static final int What_success = 0;

	/** failure */
	public static final int What_failure = 3;

	/** exception */
	public static final int What_exception = -1;

	/** base url */
	public static final String URL_BASE_URL = "http://service.example";
	public static final String URL_BASE_URL1 = "http://portal.example";
	/** SharedPreference */
	public static final String SHARED_PREFERENCE_NAME = "weoa";

	/** application file path */
	public static final String APP_PATH = Environment
			.getExternalStorageDirectory() + "/weoa";

	/** sound file path */
	public static final String SOUND_PATH = Environment
			.getExternalStorageDirectory() + "/weoa/sound";

	/** download file path */
	public static final String DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory() + "/weoa/download";

	/** download sub path */
	public static final String SUB_DOWNLOAD_PATH = "/weoa/download";
	
	/** Xmpp Host */
	public static final String XMPP_HOST = "service.example";

	/** XMPP Port */
	public static final int XMPP_PORT = 5333;
}
