/*
 * Turns text into a pinyin-initial string: ASCII characters pass through, each other character is
 * encoded in GB2312, its two bytes become a row and position code, and a range table picks a
 * letter. Characters outside GB2312 or outside the table's span are kept unchanged. A lazily
 * created single instance is shared by callers.
 */
package com.gardetro.weoa.utils;

import java.nio.charset.Charset;

/**
 * @Description 汉字转拼音：按GB2312的拼音分区取每个汉字的拼音首字母，其他字符原样保留
 */
public class CharacterParser {

	/**
	 * Ascending range starts; entries i and i+1 bound the codes mapped to LETTERS[i], so this
	 * array has one more entry than LETTERS.
	 */
	private static final int[] AREA_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};
	private static final Charset GB2312 = Charset.forName("GB2312");

	private static CharacterParser instance;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 词组转拼音，null返回空串
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char ch = chs.charAt(i);
			// ASCII is appended directly; its one-byte encoding would also make convert return 0.
			if (ch < 0x80) {
				buffer.append(ch);
			} else {
				char letter = convert(ch);
				if (letter != 0) {
					buffer.append(letter);
				} else {
					buffer.append(ch);
				}
			}
		}
		return buffer.toString();
	}

	private char convert(char ch) {
		// Characters GB2312 cannot encode become a single replacement byte, so the length check
		// sends them back unchanged.
		byte[] bytes = String.valueOf(ch).getBytes(GB2312);
		if (bytes.length < 2) {
			return 0;
		}
		// Each byte minus 160 gives row and position, combined as row*100+position; e.g. bytes
		// 0xC0 0xA5 give 32*100+5 = 3205, which lies in [3106, 3212) and yields LETTERS[9], 'k'.
		int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		// Codes below the first start, or at or after the last entry, have no letter.
		if (code < AREA_CODES[0] || code >= AREA_CODES[AREA_CODES.length - 1]) {
			return 0;
		}
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= AREA_CODES[i] && code < AREA_CODES[i + 1]) {
				return LETTERS[i];
			}
		}
		return 0;
	}
}
