/*
 * Hashes strings with MD5 into 32 lowercase hex digits, with an option to cut the result down to 8
 * characters, and checks whether external storage is mounted. Both hash methods return the literal
 * text "null" when the MD5 algorithm is not available.
 */
package com.zalvilix.app.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	@SuppressLint("DefaultLocale")
	public static String md5Short(String uniqueKey) {
		MessageDigest mdg = null;
		String key = null;
		try {
			mdg = MessageDigest.getInstance("MD5");
			mdg.reset();
			// getBytes() uses the platform default charset, so the hash of non-ASCII input depends
			// on that charset.
			mdg.update(uniqueKey.getBytes());
			byte[] bytes = mdg.digest();
			BigInteger bi = new BigInteger(1, bytes);
			key = bi.toString(16);
			// BigInteger drops leading zero nibbles, so the hex is left-padded back to 32 digits;
			// a digest whose first byte is 0x0a would otherwise give 31 digits.
			while (key.length() < 32) {
				key = "0" + key;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (key == null) {
			return "null";
		} else {
			// Takes the hex digits at indices 0, 2, 3, 6, 10, 20, 29 and 30, which gives an
			// 8-character key.
			return key.substring(0, 1) + key.substring(2, 3) + key.substring(3, 4) + key.substring(6, 7)
					+ key.substring(10, 11) + key.substring(20, 21) + key.substring(29, 30) + key.substring(30, 31);
		}
    }

    @SuppressLint("DefaultLocale")
    public static String md5(String data) {
        MessageDigest mdg = null;
        String key = null;
        try {
            mdg = MessageDigest.getInstance("MD5");
            mdg.reset();
            mdg.update(data.getBytes());
            byte[] bytes = mdg.digest();
            BigInteger bi = new BigInteger(1, bytes);
            key = bi.toString(16);
            while (key.length() < 32) {
                key = "0" + key;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (key == null) {
            return "null";
        } else {
            return key;
        }
    }

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
