/*
 * Stores XMPP host, port and a version string in the private "weoa" SharedPreferences when
 * constructed, and drives NotificationService through intents. startService writes the username,
 * password and user id before starting the service. stopService signals stopping through a "Stop"
 * extra on a start intent, not through Context.stopService.
 */
package com.gardetro.msg.xmpp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.gardetro.msg.xmpp.service.NotificationService;
import com.gardetro.weoa.utils.MyTrace;

public final class ServiceManager {
	private static final String TAG = ServiceManager.class.getSimpleName();
	private String version = "0.5.0";
	private Context context;
	private String xmppHost;
	private int xmppPort;
	private SharedPreferences sharedPrefs;

	public ServiceManager(Context context, String xmppHost, int xmppPort) {
		this.context = context;
		this.xmppHost = xmppHost;
		this.xmppPort = xmppPort;
		MyTrace.i(TAG, MyTrace.getFileLineMethod(), "xmppHost=" + xmppHost);
		MyTrace.i(TAG, MyTrace.getFileLineMethod(), "xmppPort=" + xmppPort);
		sharedPrefs = context.getSharedPreferences("weoa", Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putString("VERSION", version);
		editor.putString("XMPP_HOST", xmppHost);
		editor.putInt("XMPP_PORT", xmppPort);
		// commit writes synchronously, so the settings are on disk before this constructor
		// returns.
		editor.commit();
	}

	public void startService(String username, long userid) {
		sharedPrefs = context.getSharedPreferences("weoa", Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putString("XMPP_USERNAME", username);
		editor.putString("XMPP_PASSWORD", "YOUR_XMPP_PASSWORD");
		// The numeric user id is stored as a string, for example 42 becomes "42".
		editor.putString("XMPP_USERID", String.valueOf(userid));
		editor.commit();
		Intent intent = new Intent(context, NotificationService.class);
		context.startService(intent);
	}

	public void stopService() {
		Intent intent = new Intent(context, NotificationService.class);
		// The stop request travels as an extra on a normal start intent and reaches the service
		// through startService.
		intent.putExtra("Stop", true);
		context.startService(intent);
	}

	public String getVersion() {
		return version;
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public int getXmppPort() {
		return xmppPort;
	}
}
