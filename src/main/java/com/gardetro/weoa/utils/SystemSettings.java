/*
 * Keeps login and app-state values in the private SharedPreferences file "weoa" and exposes them
 * through a lazily created singleton. Each setter writes one key and commits before returning.
 * Getters return a default when a key is absent: true for first run, false for the welcome flag, 0
 * for the user id and an empty string otherwise. The password is stored encrypted with Blowfish
 * under a constant key and decrypted on read. The cookie value is a name=value; string built from
 * the HTTP client's persistent cookie store.
 */
package com.gardetro.weoa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardetro.weoa.ui.App;
import com.loopj.android.http.PersistentCookieStore;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class SystemSettings {

	/** 是否为第一次运行 */
	private static final String PREFS_KEY_isFirstRunning = "isFirstRunning";
	/** 是否创建过欢迎信息 */
	private static final String PREFS_KEY_IS_WELCOME = "isWelcome";
	/** 登录名 */
	private static final String PREFS_KEY_username = "username";
	/** 用户ID */
	private static final String PREFS_KEY_userId = "userid";
	/** 密码 */
	private static final String PREFS_KEY_password = "password";
	/** did */
	private static final String PREFS_KEY_did = "did";
	/** cookie */
	private static final String PREFS_KEY_cookie = "cookie";

	private static SystemSettings instance;

	/**
	 * Created during class initialization, so App.newInstance() must already return a usable
	 * context before SystemSettings is first used.
	 */
	private static final SharedPreferences mPrefs = App.newInstance()
			.getSharedPreferences("weoa", Context.MODE_PRIVATE);

	private static final String key = "cnit.weoa";

	private Blowfish blowfish;

	private SystemSettings() {
		blowfish = new Blowfish(key);
	}

	/**
	 * All values live in the static preferences, so the single instance only holds the cipher.
	 */
	public static SystemSettings newInstance() {
		if (instance == null) {
			instance = new SystemSettings();
		}
		return instance;
	}

	public void save(String username, String password) {
		setUsername(username);
		setPassword(password);
	}

	/**
	 * Resets only the user id, username and password (the password goes through the same
	 * encryption as any other); the did, cookie and both flags are kept.
	 */
	public void clear() {
		setUserId(0);
		setUsername("");
		setPassword("");
	}

	public boolean isFirstRunning() {
		return mPrefs.getBoolean(PREFS_KEY_isFirstRunning, true);
	}

	/**
	 * Setter that shares the getter's name. commit writes synchronously and returns only after the
	 * write.
	 */
	public void isFirstRunning(boolean isFirstRunning) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(PREFS_KEY_isFirstRunning, isFirstRunning);
		editor.commit();
	}

	public boolean isCreatedWelcomeMessage() {
		return mPrefs.getBoolean(PREFS_KEY_IS_WELCOME, false);
	}

	public void setIsCreateWelComeMessage(boolean isWelcome) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(PREFS_KEY_IS_WELCOME, isWelcome);
		editor.commit();
	}

	public String getUsername() {
		return mPrefs.getString(PREFS_KEY_username, "");
	}

	private void setUsername(String username) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(PREFS_KEY_username, username);
		editor.commit();
	}

	public long getUserId() {
		return mPrefs.getLong(PREFS_KEY_userId, 0);
	}

	public void setUserId(long userid) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(PREFS_KEY_userId, userid);
		editor.commit();
	}

	public String getPassword() {
		// A missing key still passes an empty string to decryptString, and a null result from
		// decryption becomes an empty password.
		String encrypted_password = mPrefs.getString(PREFS_KEY_password, "");
		String password = blowfish.decryptString(encrypted_password);
		if (password == null) {
			password = "";
		}
		return password;
	}

	private void setPassword(String password) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(PREFS_KEY_password, blowfish.encrypt(password));
		editor.commit();
	}

	public String getDid() {
		return mPrefs.getString(PREFS_KEY_did, "");
	}

	public void setDid(String did) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(PREFS_KEY_did, did);
		editor.commit();
	}

	public void setCookie(Context context) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// Stores a snapshot of the cookie store at call time; later cookie changes are not seen
		// until this runs again.
		editor.putString(PREFS_KEY_cookie, getCookieText(context));
		editor.commit();
	}

	public String getCookie() {
		return mPrefs.getString(PREFS_KEY_cookie, "");
	}

	private String getCookieText(Context context) {
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		List<Cookie> cookies = myCookieStore.getCookies();

		for (Cookie cookie : cookies) {
		}
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < cookies.size(); i++) {
			Cookie cookie = cookies.get(i);
			String cookieName = cookie.getName();
			String cookieValue = cookie.getValue();
			// Cookies with an empty name or value are dropped. For example, cookies a=1 and b=2
			// give "a=1;b=2;", with no spaces and a trailing semicolon.
			if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue)) {
				sb.append(cookieName + "=");
				sb.append(cookieValue + ";");
			}
		}
		return sb.toString();
	}
}
