/*
 * Hashes a string's UTF-8 bytes with MD5, and the 16-byte digest becomes 32 hex characters.
 */
package com.brireren.sdk.utils;

import java.security.MessageDigest;

public class DesTool {

    /**
     * md5加密，小写十六进制
     */
    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints ff. %02x
                // pads 10 to 0a, so every byte takes exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("Md5 error: " + e.getMessage());
            return "";
        }
    }
}
