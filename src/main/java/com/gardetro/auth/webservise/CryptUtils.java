/*
 * Signs data with HMAC-SHA1 under key, both read as UTF-8, and returns the 20-byte result as
 * single-line Base64 of 28 characters. Any failure, such as a null argument, returns null.
 */
package com.gardetro.auth.webservise;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具类
 */

public class CryptUtils {

    private static final String HMAC_SHA1 = "HmacSHA1";

    public static String hmacSHA1Encrypt(String data, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
            byte[] result = mac.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
