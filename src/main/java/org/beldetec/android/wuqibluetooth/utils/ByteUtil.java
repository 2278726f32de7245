package org.beldetec.android.wuqibluetooth.utils;

import com.renmeza.qcylibrary.wq.firmware.ByteUtils;

/**
 * The WuQi upgrade's byte helpers; each is the same helper of qcylibrary's WuQi copy,
 * com.renmeza.qcylibrary.wq.firmware.ByteUtils. The boolean selects little-endian (for hex text:
 * reversed) order.
 */
public class ByteUtil {

    public static String bytesToHexString(byte[] data, boolean isLittleEndian) {
        return ByteUtils.toHexString(data, isLittleEndian);
    }

    public static String byteToHexString(byte data) {
        return ByteUtils.byteToHex(data);
    }

    /**
     * Returns 0..255, e.g. the byte -1 (0xFF) gives 255 rather than -1.
     */
    public static int byte2UInt(byte b) {
        return ByteUtils.toUnsigned(b);
    }

    /**
     * Two bytes at offset as 0..65535: 34 12 gives 4660 (0x1234) little-endian and 13330 (0x3412)
     * big-endian.
     */
    public static int unIntFrom2Bytes(byte[] buffer, int offset, boolean isLittleEndian) {
        return ByteUtils.readUint16At(buffer, offset, isLittleEndian);
    }

    /**
     * Returned as a long so values above 2147483647, up to 4294967295, stay positive.
     */
    public static long unLongFrom4Bytes(byte[] buffer, int offset, boolean isLittleEndian) {
        return ByteUtils.readUint32At(buffer, offset, isLittleEndian);
    }

    /**
     * Two bytes, e.g. 4660 gives 34 12 little-endian and 12 34 otherwise.
     */
    public static byte[] unIntToByteArray(int intData, boolean isLittleEndian) {
        return ByteUtils.intToBytes16(intData, isLittleEndian);
    }

    public static byte[] shortToByteArray(short shortData, boolean isLittleEndian) {
        return ByteUtils.shortToBytes(shortData, isLittleEndian);
    }

    public static byte[] concatAll(byte[] first, byte[]... rest) {
        return ByteUtils.concat(first, rest);
    }

    /**
     * length bytes from start; past the end of data only the bytes up to its end.
     */
    public static byte[] copyByte(byte[] data, int start, int length) {
        return ByteUtils.copyOfRange(data, start, length);
    }
}
