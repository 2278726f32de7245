/*
 * Converts between byte arrays and lowercase hex strings, two digits per byte.
 */
package com.renmeza.qcylibrary.utils;

public class HexUtil {
    public static String bytesToHex(byte[] bytes) {
        if(bytes==null){
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // For a byte, %02x prints its unsigned 8-bit value, so (byte) 0xff gives "ff" and
            // {0x0a, -1} gives "0aff"; null input gives "".
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString().toLowerCase().trim();
    }

    public static byte[] hexToBytes(String hexString) {
        // 检查输入字符串是否为空
        if (hexString.isEmpty()) {
            return null;
        }

        // 计算输出字节数组的长度
        int length = hexString.length();
        byte[] bytes = new byte[(length + 1) / 2];

        // 逐字节处理字符串
        for (int i = 0; i < length; i += 2) {
            // An odd-length string ends with one digit parsed alone, so "abc" gives {0xab, 0x0c};
            // non-hex characters throw NumberFormatException, and an empty string returns null.
            String byteString = hexString.substring(i, i + Math.min(2, length - i));
            bytes[i / 2] = (byte) Integer.parseInt(byteString, 16);
        }

        return bytes;
    }
}
