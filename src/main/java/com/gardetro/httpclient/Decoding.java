/*
 * Unpacks a framed packet by checking the CNIT magic and minimum size, reading the total length
 * from bytes 12-15, and verifying a four-byte CRC32 trailer. It returns the payload between the
 * header and the trailer as UTF-8 text, and throws an Exception on any mismatch.
 */
package com.gardetro.httpclient;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

public class Decoding {
	public static String decode(byte[] data) throws Exception {
		if(data == null || data.length < 20) throw new Exception("数据包异常");
		if(data[0] != 'C' || data[1] != 'N' || data[2] != 'I' || data[3] != 'T') throw new Exception("数据包异常");
		byte[] bTmp = new byte[8];
		bTmp[0] = data[12];
		bTmp[1] = data[13];
		bTmp[2] = data[14];
		bTmp[3] = data[15];
		// The header length counts the 16-byte header and the 4-byte CRC, so 20 is subtracted; a
		// packet declaring 25 yields a 5-byte payload at offsets 16-20.
		int length = ByteConvertor.byte2Int(bTmp) - 20;
		if(length < 0 || length + 20 > data.length) throw new Exception("数据包异常");
		byte[] bData = new byte[length];
		for(int i=0; i<length; i++) {
			bData[i] = data[i + 16];
		}
		CRC32 crc = new CRC32();
		// The checksum covers the header plus payload but not the trailer, and it is compared with
		// the last four of the eight bytes long2Byte returns, matching how Encoding writes it.
		crc.update(data, 0, length + 16);
		bTmp = ByteConvertor.long2Byte(crc.getValue());
		if(bTmp[4] != data[length + 16] || bTmp[5] != data[length + 17]
				|| bTmp[6] != data[length + 18] || bTmp[7] != data[length + 19]) {
			throw new Exception("数据包异常");
		}
		return new String(bData, Charset.forName("UTF-8"));
	}
}
