/*
 * Stateless big-endian conversions: int, char and long become byte arrays with the most
 * significant byte first, and four bytes become an int.
 */
package com.gardetro.httpclient;

public class ByteConvertor {

	public static byte[] int2Byte(int value) {
		byte[] b = new byte[4];
		b[0] = (byte) (value >>> 24);
		b[1] = (byte) (value >>> 16);
		b[2] = (byte) (value >>> 8);
		b[3] = (byte) value;
		return b;
	}

	public static byte[] char2Byte(char value) {
		byte[] b = new byte[2];
		b[0] = (byte) (value >>> 8);
		b[1] = (byte) value;
		return b;
	}

	public static byte[] long2Byte(long value) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) (value >>> (56 - 8 * i));
		}
		return b;
	}

	/**
	 * Each byte is masked with 0xff to stop sign extension, and b needs at least four elements.
	 */
	public static int byte2Int(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
}
