/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters; any exception during
 * hashing gives an empty string instead.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes.
     */
    public static String getStringMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so %02x prints exactly two digits;
                // byte -1 gives "ff", not a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
