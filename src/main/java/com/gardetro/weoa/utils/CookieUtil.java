/*
 * Keeps a cookie list and a Context in static fields shared by the whole process, and offers MD5
 * hex hashing and whole-stream reading helpers.
 */
package com.gardetro.weoa.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class CookieUtil {
	public static final String LINE_SEPARATOR = System
			.getProperty("line.separator");
	private  static List<Cookie> cookies;
	private static Context mContext;
	
	/**
	 * Instance accessors that read and write the static context, so every instance sees the same
	 * value.
	 */
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		CookieUtil.mContext = mContext;
	}

	public static String md5(String text) {
		String pwd = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// 0xFF & turns the signed byte into 0..255, and the loop left-pads one-digit
				// results, e.g. byte 0x0A gives "a" then "0a", so the 16 digest bytes always yield
				// 32 hex characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			pwd = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return pwd;
	}
	
	public static String convertStreamToString(InputStream is) {
       
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // The platform separator is appended after every line, the last included. An
                // IOException stops reading and returns what was read so far, and the stream is
                // closed in either case.
                sb.append(line + LINE_SEPARATOR);
            }
        } catch (IOException e) {
            } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }
	
	public static List<Cookie> getCookies()
	{
		// Returns the stored list itself; before setCookies runs, each call returns a new empty
		// list, so items added to it are not kept.
		if(cookies!=null){
			return cookies;
		}
			
		else
		{
			return new ArrayList<Cookie>();
		}
			
	}

	public static void setCookies(List<Cookie> cookies1,Context mContext) {
		CookieUtil.mContext = mContext;
		cookies = cookies1;
	}
	
	
	
}
