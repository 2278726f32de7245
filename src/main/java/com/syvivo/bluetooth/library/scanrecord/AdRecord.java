/*
 * One parsed advertising-data structure from a BLE scan record: its size byte, its type and its
 * data bytes, plus a readable dump for logging.
 */
package com.syvivo.bluetooth.library.scanrecord;

import com.syvivo.bluetooth.library.utils.ByteUtils;

public class AdRecord {

    /**
     * The size byte as read, which counts the type byte plus the data.
     */
    public int length;

    public int type;

    public byte[] data;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Length and type print as two-digit hex, so size 5 and type 0xFF give @Len = 05, @Type =
        // 0xFF.
        builder.append(String.format("@Len = %02X, @Type = 0x%02X", length, type));

        String format = "%02X ";
        // Types 0x08 and 0x09 are the shortened and complete local name in the Bluetooth
        // advertising format, so their bytes print as characters instead of hex.
        if (type == 8 || type == 9) {
            format = "%c";
        }

        builder.append(" -> ");
        StringBuilder builder2 = new StringBuilder();
        try {
            for (byte b : data) {
                builder2.append(String.format(format, b & 0xFF));
            }
            builder.append(builder2.toString());
        } catch (Exception e) {
            builder.append(ByteUtils.bytesToString(data));
        }

        return builder.toString();
    }
}
