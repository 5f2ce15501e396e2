package com.android.sdk.lib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hash helpers, called as {@code CryptoUtils.HASH.md5(text)}. */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static final class HASH {
        private HASH() {
        }

        /** Lower-case hex MD5 of the UTF-8 text. */
        public static String md5(String text) throws NoSuchAlgorithmException {
            // A null text throws NullPointerException here. Every Java platform must provide MD5,
            // so the checked exception is not expected in practice.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 prints as
                // "ff". The 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
    }
}
