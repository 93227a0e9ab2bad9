/*
 * Holds constants shared by the client: version fields packed into one int by getSparrowVersion,
 * HTTP timeouts, a locale code, a currency label and numeric error codes.
 */
package com.gardetro.weoa.utils;

public class Util {

	// 子索引 
	public static final int Sparrow_SUB_INDEX = 0;
	// 小版本号 1
	public static final int Sparrow_SUB_VERSION = 1;
	// 主版本号 1-63
	public static final int Sparrow_MAIN_VERSION = 3;
	// 操作系统标识 1
	public static final int Sparrow_OS_VERSION = 1;

	/**
	 * 计算版本号 appType | OS_VERSION | MAIN_VERSION | SUB_VERSION | SUB_INDEX
	 */
	public static final int getSparrowVersion(int appType) {
		// Bit layout: sub index in bits 0-7, sub version from bit 8, main version in bits 16-21,
		// OS from bit 22 and appType from bit 26. Shift binds tighter than |, so no parentheses
		// are needed. For appType 1 the result is 256 + 196608 + 4194304 + 67108864 = 71500032. An
		// appType above 31 reaches the sign bit.
		int version = Sparrow_SUB_INDEX;
		version |= Sparrow_SUB_VERSION << 8;
		version |= Sparrow_MAIN_VERSION << 16;
		version |= Sparrow_OS_VERSION << 22;
		version = version | appType << 26;

		return version;
	}

	/**
	 * Mutable statics in milliseconds; 15 * 1000 is 15 seconds.
	 */
	public static int REQUEST_TIMEOUT = 15 * 1000; // 设置请求超时时长
	public static int SO_TIMEOUT = 15 * 1000; // 设置等待时长

	/** 语言类型 码表 */
	public static byte LOCALE = 1;

	/** 元 */
	public static final String yuan = "元";

	/** 服务器没有返回响应的异常 */
	public static final int CONNECT_EXCEPTION = 999;
	/** IO异常 */
	public static final int IO_EXCEPTION = 777;
	/** SID错误 */
	public static final int SID_EXCEPTION = 888;
	/** 其他错误 */
	public static final int OTHER_EXCEPTION = 666;
	/** 服务器错误 */
	public static final int SERVER_EXCEPTION = 555;
	/** 数据错误 */
	public static final int DATA_EXCEPTION = 444;
	/** 编码错误 */
	public static final int DECODE_DATA_EXCEPTION = 333;
}
