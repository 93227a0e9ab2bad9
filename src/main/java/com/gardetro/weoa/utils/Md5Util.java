/*
 * MD5 digests as lowercase hex, for a UTF-8 string or for a file's content read in 8 KB chunks;
 * both return null on failure.
 */
package com.gardetro.weoa.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

	/**
	 * 字符串的MD5(32位小写)
	 */
	public static String encrypt(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return toHex(digest.digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 文件内容的MD5(32位小写)，读取失败返回null
	 */
	public static String encrytFile(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Streams the file, so large files need only the fixed buffer.
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs even when reading fails, so the stream is always closed once opened.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each byte becomes two hex digits, masked to 0..255 so -1 gives "ff"; 16 digest bytes give 32
	 * characters.
	 */
	private static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}
}
