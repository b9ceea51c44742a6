package com.liyi.sutils.utils.encrypt;

/**
 * Stand-in for SUtils' XorUtil (not served by any registry here): XOR with a fixed key, so the
 * same call encodes and decodes. The key bytes are all below 0x20, so printable ASCII stays
 * printable ASCII and never becomes a zero byte.
 */
public class XorUtil {

    private static final byte[] KEY = {0x0b, 0x13, 0x05, 0x1d, 0x07, 0x11};

    public static byte[] encryptAsFix(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return result;
    }
}
