/*
 * Splits a raw BLE scan record into AdRecord entries and offers little-endian readers over a byte
 * array. parseRecords walks the array from offset 0. Each structure is a size byte, a type byte
 * and size minus one data bytes, and the walk stops at the first structure that cannot be parsed.
 * The instance readers and seek share one ByteBuffer position, so every read moves the same
 * cursor.
 */
package com.syvivo.bluetooth.library.scanrecord;

import com.syvivo.bluetooth.library.utils.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ByteReader {
    private ByteBuffer buffer;

    private byte[] data;

    public ByteReader(AdRecord record) {
        this(record.data);
    }

    public ByteReader(byte[] value) {
        this.data = value;
        // Little-endian order, so readUnsignedShort on bytes 0x34 0x12 returns 0x1234.
        this.buffer = ByteBuffer.wrap(this.data).order(
                ByteOrder.LITTLE_ENDIAN);
    }

    public int readUnsignedByte() {
        return buffer.get() & 0xff;
    }

    public void seek(int offset) {
        ((Buffer) buffer).position(offset);
    }

    /**
     * mask is a bit index, not a mask: isBitSet(0x05, 2) tests 0x04 and returns true.
     */
    public boolean isBitSet(int value, int mask) {
        return 0 != (value & (1 << mask));
    }

    public int readUnsignedShort() {
        return buffer.getShort() & 0xffff;
    }

    private static AdRecord parseRecord(byte[] data, int start) {
        // At least a size byte and a type byte must remain. The size byte is signed, so 0 and any
        // value from 0x80 up end the parse.
        if (data.length - start >= 2) {
            byte size = data[start];
            if (size > 0) {
                byte type = data[start + 1];
                int dataStart = start + 2;
                // A size and type at the very end of the array, with no data after them, also end
                // the parse.
                if (dataStart < data.length) {
                    AdRecord record = new AdRecord();

                    // This is the record's last byte. Size counts the type byte, so size 3 at
                    // start 0 puts the data at indices 2 to 3. A size running past the array is
                    // clamped to the array's last index.
                    int dataEnd = dataStart + size - 2;
                    if (dataEnd >= data.length) {
                        dataEnd = data.length - 1;
                    }

                    record.type = type & 0xFF;
                    record.length = size;
                    record.data = ByteUtils.subBytes(data, dataStart, dataEnd);
                    return record;
                }
            }
        }

        return null;
    }

    public static List<AdRecord> parseRecords(byte[] scanRecord) {
        List<AdRecord> records = new ArrayList<AdRecord>();
        int start = 0;
        while (start < scanRecord.length) {
            AdRecord record = parseRecord(scanRecord, start);
            if (null != record) {
                records.add(record);
            } else
                break;
            // Skips the size byte plus size bytes: a structure of size 2 at offset 0 puts the next
            // one at offset 3.
            start += record.length + 1;
        }

        return records;
    }
}
