/*
 * Reports whether the device has a connected active network. A null context, no connectivity
 * service, no active network or any exception all give false.
 */
package com.gardetro.weoa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * @description 验证网络状态
 * 
 */
public class HttpTool {
	public static boolean checkNetwork(Context context) {
		try {
			if (context != null) {
				ConnectivityManager mConnMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (mConnMgr != null) {
					NetworkInfo aActiveInfo = mConnMgr.getActiveNetworkInfo();
					if (aActiveInfo != null && aActiveInfo.isConnected()) {
						// Both isConnected and a CONNECTED state must hold before true is
						// returned.
						if (aActiveInfo.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
