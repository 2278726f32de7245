/*
 * Static helpers convert between integers, byte arrays and hex or binary text. The writer methods
 * split a value into bytes in the chosen byte order. The reader methods put the bytes back
 * together, masking each byte to unsigned first. Hex parsing turns each character into a nibble
 * through charToHex. macToBytes uses hexStringToBytes and concat to build its result. No state is
 * shared apart from the constant hex table.
 */
package com.renmeza.qcylibrary.wq.firmware;

import android.util.Log;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByteUtils {

    public static String byteToHex(byte data) {
        // The 0xff mask stops sign extension, so (byte)-1 prints as "ff" and not a longer negative
        // form.
        return String.format("%02x", (data & 0xff));
    }

    public static String toBinaryString(byte value) {
        // Bits are written from most significant to least, so 5 gives "00000101". Each bit is
        // masked with 1, so a negative value's sign extension cannot add extra digits.
        return "" + ((byte) (value >> 7 & 1)) + ((byte) (value >> 6 & 1)) + ((byte) (value >> 5 & 1)) + ((byte) (value >> 4 & 1)) + ((byte) (value >> 3 & 1)) + ((byte) (value >> 2 & 1)) + ((byte) (value >> 1 & 1)) + ((byte) (value & 1));
    }


    public static String toHexString(byte[] data, boolean isReverse) {
        if (data.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // With isReverse the array is read from the end, so {0x12,0x34} gives "3412".
            if (!isReverse) {
                //正序
                sb.append(String.format("%02x", (data[i] & 0xff)));
            } else {
                //倒序
                sb.append(String.format("%02x", (data[data.length - i - 1] & 0xff)));
            }
        }
        return sb.toString();
    }

    public static byte[] shortToBytes(short shortData, boolean isLittleEndian) {
        byte[] endian = new byte[2];
        for (int i = 0; i < 2; i++) {
            if (isLittleEndian) {//低高
                // Little-endian puts the low byte first: 0x1234 gives {0x34,0x12}, and big-endian
                // gives {0x12,0x34}.
                endian[i] = (byte) ((shortData >> (8 * i)) & 0xFF);
            } else {
                endian[i] = (byte) ((shortData >> (8 * (1 - i))) & 0xFF);
            }
        }
        return endian;
    }


    public static byte[] intToBytes16(int intData, boolean isLittleEndian) {
        int len = 2;
        byte[] unit = new byte[len];
        for (int i = 0; i < len; i++) {
            if (isLittleEndian) {
                // Only the low 16 bits are kept. For example, 0x12345 in little-endian gives
                // {0x45,0x23}.
                unit[i] = (byte) ((intData >> (8 * (i))) & 0xFF);
            } else {
                unit[i] = (byte) ((intData >> (8 * (1 - i))) & 0xFF);
            }
        }
        return unit;
    }

    public static byte[] longToBytes32(long intData, boolean isLittleEndian) {
        int len = 4;
        byte[] unit = new byte[len];
        for (int i = 0; i < len; i++) {
            if (isLittleEndian) {
                unit[i] = (byte) ((intData >> (8 * (i))) & 0xFF);
            } else {
                // Big-endian uses the top of the low four bytes first: 0x0A0B0C0D gives
                // {0x0A,0x0B,0x0C,0x0D}, and any higher bits are dropped.
                unit[i] = (byte) ((intData >> (8 * (len - 1 - i))) & 0xFF);
            }
        }
        return unit;
    }

    /**
     * Gives the same bytes as longToBytes32 for every input.
     */
    public static byte[] longToBytes32Copy(long intData, boolean isLittleEndian) {
        int len = 4;
        byte[] unit = new byte[len];
        for (int i = 0; i < len; i++) {
            if (isLittleEndian) {
                unit[i] = (byte) ((intData >> (8 * (i))) & 0xFF);
            } else {
                unit[i] = (byte) ((intData >> (8 * (len - 1 - i))) & 0xFF);
            }
        }
        return unit;
    }

    /**
     * 从 from 开始复制 to 个字节，超出源数组时只复制到末尾
     *
     * @param original 源字节数组
     * @param from     起始下标
     * @param to       复制长度
     */
    public static byte[] copyOfRange(byte[] original, int from, int to) {
        // The third argument is a count, not an end index. With length 5, from 3 and to 4, the
        // copy throws, so the method retries with to = 2 and returns two bytes. If from is at or
        // past the end, the exception is thrown again.
        byte[] newArray = new byte[to];
        try {
            System.arraycopy(original, from, newArray, 0, to);
            return newArray;
        } catch (ArrayIndexOutOfBoundsException e) {
            if (from < original.length) {
                to = original.length - from;
                return copyOfRange(original, from, to);
            } else {
                throw e;
            }
        }
    }

    //......................................................................
    // ...........................组包拆包...................................
    //......................................................................

    public static byte[] concat(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        // Null entries inside rest are skipped. Only a rest that is itself null returns first
        // unchanged.
        if (rest != null) {
            for (byte[] array : rest) {
                if (array != null)
                    totalLength += array.length;
            }

            byte[] result = Arrays.copyOf(first, totalLength);
            int offset = first.length;
            for (byte[] array : rest) {
                if (array != null) {
                    System.arraycopy(array, 0, result, offset, array.length);
                    offset += array.length;
                }
            }
            return result;
        } else {
            Log.e("WQOTA", "rest 为空");
            return first;
        }
    }

    // 0-15 to char mapping
    private static final String CHAR_CODES = "0123456789ABCDEF";

    // char to 0-15 mapping
    public static byte charToHex(char ch) {
        // The table is uppercase only, so a lowercase or non-hex character gives indexOf -1, cast
        // to byte.
        return (byte) CHAR_CODES.indexOf(ch);
    }

    public static int negateInt(int x) {
        System.out.println(1 + ~x);
        // In two's complement this equals -x, and Integer.MIN_VALUE maps to itself. The value is
        // also printed to standard output.
        return 1 + ~x;
    }

    public static int toUnsigned(byte b) {
        int i = b & (0xff);
        return i;
    }

    public static int readUint16LE(byte[] buf) {
        // 低位在前，高位在后
        return ((buf[1] & 0xff) << 8) |
                (buf[0] & 0xff);
    }

    public static int readUint16At(byte[] buffer, int offset, boolean isLittleEndian) {
        int intValue = 0;
        for (int i = 0; i < 2; ++i) {
            int shift = (isLittleEndian ? i : 1 - i) * 8;
            // offset+1 must be inside the buffer. The result is in the range 0 to 65535.
            intValue |= (buffer[offset + i] & 0xFFL) << shift;
        }
        return intValue;
    }

    public static long readUint32At(byte[] buffer, int offset, boolean isLittleEndian) {
        long intValue = 0;
        for (int i = 0; i < 4; ++i) {
            int shift = (isLittleEndian ? i : 3 - i) * 8;
            // Masking with 0xFFL keeps each byte unsigned, so FF FF FF FF gives 4294967295 and not
            // -1.
            intValue |= (buffer[offset + i] & 0xFFL) << shift;
        }
        return intValue;
    }

    public static byte[] longToBytes64(long intData, boolean isLittleEndian) {
        int len = 8;
        byte[] unit = new byte[len];
        for (int i = 0; i < len; i++) {
            if (isLittleEndian) {
                unit[i] = (byte) ((intData >> (8 * (i))) & 0xFF);
            } else {
                unit[i] = (byte) ((intData >> (8 * (len - 1 - i))) & 0xFF);
            }
        }
        return unit;
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || "".equals(hexString)) {
            return null;
        }
        // Uppercasing matches the charToHex table. Halving the length drops an odd trailing
        // character, so "A1B" gives {0xA1}.
        hexString = hexString.trim().toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted 4 and ORed with the low one: "7F" gives 0x70|0x0F.
            d[i] = (byte) ((charToHex(hexChars[pos]) << 4) | charToHex(hexChars[pos + 1]));
        }
        return d;
    }


    public static byte[] macToBytes(String mac) {
        if (mac == null) {
            // A null input gives six zero bytes, but a string that fails the pattern gives null.
            return new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        } else {
            // Only uppercase hex in six colon-separated pairs is accepted, such as
            // "AA:BB:CC:DD:EE:FF".
            Pattern pattern = Pattern.compile("^[A-F0-9]{2}(:[A-F0-9]{2}){5}$");
            Matcher m = pattern.matcher(mac);
            if (!m.find()) {
                return null;
            }
        }
        byte[] macBytes = null;
        String[] macArr = mac.split(":");

        // Each pair becomes one byte and is appended, so a valid MAC yields six bytes.
        for (String s : macArr) {
            if (macBytes == null) {
                macBytes = hexStringToBytes(s);
            } else {
                byte[] subBytes = hexStringToBytes(s);
                macBytes = concat(macBytes, subBytes);
            }
        }
        return macBytes;
    }

}
