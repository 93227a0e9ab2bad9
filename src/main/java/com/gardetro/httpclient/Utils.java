/*
 * Holds protocol constants, the fixed packed version that Encoding writes into the header, and the
 * packet-size calculation.
 */
package com.gardetro.httpclient;

import java.nio.charset.Charset;

public class Utils {
	private static final char appType = 0x07;
	public static final int SUB_INDEX = 0;
	public static final int OS_VERSION = 1;
	public static final int MAIN_VERSION = 3;
	public static final int SUB_VERSION = 1;
	public static final byte LOCALE = 1;

	// Packed protocol version value sent in the packet header
	public static int getVersion() {
		return 474153216;
	}

	public static int measureDataLength(String data) {
		// Adds the 16-byte header and 4-byte CRC to the UTF-8 size; a single three-byte character
		// gives 23.
		return (data.getBytes(Charset.forName("UTF-8"))).length + 16 + 4;
	}
}
