/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, through a lazily created
 * shared instance.
 */
package com.gardetro.auth.utils;

import java.security.MessageDigest;

public class MD5Utils {

    private static MD5Utils instance;

    public static MD5Utils newInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new MD5Utils();
        }
        return instance;
    }

    public String encoder(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff and 10 as 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, a null source included, gives null.
            return null;
        }
    }
}
