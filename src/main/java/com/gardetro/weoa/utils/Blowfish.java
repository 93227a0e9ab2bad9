/*
 * Symmetric encryption with Blowfish in ECB mode and PKCS5 padding: the key string's UTF-8 bytes
 * form the key, plaintext is UTF-8 encoded, and ciphertext is carried as unwrapped Base64. A fresh
 * Cipher is made on each call, so only the key spec is shared between calls, and encrypt and
 * decryptString return null on any failure.
 */
package com.gardetro.weoa.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description Blowfish加解密，密文为Base64字符串
 */
public class Blowfish implements Encryptor {

	private static final String ALGORITHM = "Blowfish";
	private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";

	private SecretKeySpec keySpec;

	public Blowfish(String key) {
		setKey(key);
	}

	@Override
	public void setKey(String key) {
		try {
			// If building the key fails, the error is printed and keySpec keeps its previous
			// value, which is null on the first call.
			keySpec = new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String encrypt(String data) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// NO_WRAP gives one line of Base64 with no line breaks, matching the flag
			// decryptString decodes with.
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String decrypt(String data) {
		return decryptString(data);
	}

	/**
	 * 解密失败返回null
	 */
	public String decryptString(String data) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			// Bad Base64, a wrong key or bad padding all end here without logging.
			return null;
		}
	}
}
