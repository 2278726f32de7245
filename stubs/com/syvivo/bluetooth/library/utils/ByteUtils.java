// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// Byte-array helpers used by scanrecord/*: hex text, an inclusive sub-range, empty test, and trim
// (drops the zero padding after the last advertising structure).
package com.syvivo.bluetooth.library.utils;

public class ByteUtils {
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    public static byte[] subBytes(byte[] bytes, int start, int end) {
        int length = Math.max(0, end - start + 1);
        byte[] result = new byte[length];
        System.arraycopy(bytes, start, result, 0, length);
        return result;
    }

    public static byte[] trim(byte[] bytes) {
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        byte[] result = new byte[end];
        System.arraycopy(bytes, 0, result, 0, end);
        return result;
    }
}
