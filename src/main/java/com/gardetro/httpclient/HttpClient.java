/*
 * Sends one request over a raw TCP socket and waits for one reply. Encoding frames the outgoing
 * message; the reply is read up to the length its header declares, then checked and unpacked by
 * Decoding. The socket has 15-second connect and read timeouts and is closed in a finally block
 * whether the exchange succeeds or throws.
 */
package com.gardetro.httpclient;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class HttpClient {
	private static final int connectionTimeout = 15000;
	private static final int soTimeout = 15000;
	private static final String TAG = HttpClient.class.getSimpleName();

	public static String request(String ip, int port, char msgType, String data) throws Exception {
		Log.i(TAG, "ip: " + ip);
		Log.i(TAG, "port: " + port);
		Log.i(TAG, "data: " + data);
		Log.i(TAG, "connectionTimeout: " + connectionTimeout);
		Log.i(TAG, "soTimeout: " + soTimeout);
		InetSocketAddress remoteAddr = new InetSocketAddress(ip, port);
		Socket mSocket = new Socket();
		try {
		mSocket.connect(remoteAddr, connectionTimeout);
		mSocket.setSoTimeout(soTimeout);
		OutputStream outputStream = mSocket.getOutputStream();
		outputStream.write(Encoding.encode(msgType, data));
		InputStream inputStream = mSocket.getInputStream();
		byte bHead[] = new byte[128];
		// The first read may return up to 128 bytes; the loop below tops it up to the 16-byte
		// header, asking only for the header bytes still missing.
		int nRecv = inputStream.read(bHead, 0, bHead.length);
		while(nRecv < 16) {
			int nContinue = inputStream.read(bHead, nRecv, 16 - nRecv);
			if(nContinue < 0) throw new Exception("数据长度异常");
			nRecv += nContinue;
		}
		byte[] bDataLen = {bHead[12], bHead[13], bHead[14], bHead[15]};
		int length = ByteConvertor.byte2Int(bDataLen);
		// The declared length is the whole packet including header and CRC; a value of zero or
		// below, or one smaller than what has already arrived, is rejected.
		if(length <= 0 || length < nRecv) throw new Exception("数据长度异常");
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(bHead.length);
		bOut.write(bHead, 0, nRecv);
		while(nRecv < length) {
			// bHead is reused as a scratch buffer; each read asks for at most 128 bytes and never
			// more than the bytes still owed, so nothing beyond the declared packet is consumed.
			int nContinue = inputStream.read(bHead, 0, Math.min(bHead.length, length - nRecv));
			if(nContinue < 0) throw new Exception("数据长度异常");
			bOut.write(bHead, 0, nContinue);
			nRecv += nContinue;
		}
		byte[] bData = bOut.toByteArray();
		String result = Decoding.decode(bData);
		try {
			outputStream.close();
			inputStream.close();
			mSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
		Log.i(TAG, result);
		return result;
		} finally {
			// Runs on every path, including after the explicit close above and when a read or
			// decoding throws.
			mSocket.close();
		}
	}


}
