/*
 * Builds the packet that Decoding reads: a 16-byte header (CNIT magic, two fixed bytes, version,
 * message type, total length), then the UTF-8 payload, then a CRC32 of everything before it in the
 * last four bytes.
 */
package com.gardetro.httpclient;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

public class Encoding {
	public static byte[] encode(char msgType, String data) throws Exception {
		// Total size is the payload bytes plus 20, so a 2-byte payload gives a 22-byte array with
		// the CRC at offsets 18-21.
		int length = Utils.measureDataLength(data);
		byte[] bd = new byte[length];
		// 包头 : CNIT
		bd[0] = 'C';
		bd[1] = 'N';
		bd[2] = 'I';
		bd[3] = 'T';
		// 时间和时区
		bd[4] = 0x00;
		bd[5] = 0x01;
		// 版本
		byte[] bv = ByteConvertor.int2Byte(Utils.getVersion());
		bd[6] = bv[0];
		bd[7] = bv[1];
		bd[8] = bv[2];
		bd[9] = bv[3];
		// 消息类型
		byte[] bc = ByteConvertor.char2Byte(msgType);
		bd[10] = bc[0];
		bd[11] = bc[1];
		// 数据总长度
		byte[] bn = ByteConvertor.int2Byte(length);
		bd[12] = bn[0];
		bd[13] = bn[1];
		bd[14] = bn[2];
		bd[15] = bn[3];
		// 数据
		byte[] bs = data.getBytes(Charset.forName("UTF-8"));
		for(int i=0; i<bs.length; i++) {
			bd[i + 16] = bs[i];
		}
		// 验证码 CRC32
		CRC32 crc = new CRC32();
		// The CRC is computed before the trailer is written, and only over the header and payload.
		crc.update(bd, 0, bs.length + 16);
		byte[] bcrc = ByteConvertor.long2Byte(crc.getValue());
		bd[bs.length + 16] = bcrc[4];
		bd[bs.length + 17] = bcrc[5];
		bd[bs.length + 18] = bcrc[6];
		bd[bs.length + 19] = bcrc[7];
		return bd;
	}

}
