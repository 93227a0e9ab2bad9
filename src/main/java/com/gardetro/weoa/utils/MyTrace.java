/*
 * Thin wrappers over android.util.Log that prefix each message with a method label, plus a helper
 * that reports the caller's file, line and method.
 */
package com.gardetro.weoa.utils;

import android.util.Log;

/**
 * @Description 日志输出，格式为 "方法: 内容"
 */
public class MyTrace {

	public static void v(String tag, String method, Object msg) {
		Log.v(tag, format(method, msg));
	}

	public static void d(String tag, String method, Object msg) {
		Log.d(tag, format(method, msg));
	}

	public static void i(String tag, String method, Object msg) {
		Log.i(tag, format(method, msg));
	}

	public static void e(String tag, String method, Object msg) {
		Log.e(tag, format(method, msg));
	}

	/**
	 * 调用处的 "文件名:行号 方法名"
	 */
	public static String getFileLineMethod() {
		// Frame 0 is this method, so frame 1 is whoever called it.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ":" + ste.getLineNumber() + " " + ste.getMethodName();
	}

	private static String format(String method, Object msg) {
		// msg is joined by string concatenation, so null prints as "null".
		return method + ": " + msg;
	}
}
