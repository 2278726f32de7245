/*
 * Holds a BLE scan record both as raw bytes and as its list of AdRecord structures, parsed once in
 * the constructor, with a text dump of both.
 */
package com.syvivo.bluetooth.library.scanrecord;

import com.syvivo.bluetooth.library.utils.ByteUtils;

import java.util.LinkedList;
import java.util.List;

public class ScanRecord2 {

    // ==========================================================================================
    // 属性

    public byte[] rawData;

    /**
     * Stays empty when the constructor gets empty input.
     */
    public List<AdRecord> records = new LinkedList<AdRecord>();

    // ==========================================================================================
    // 功能函数

    public ScanRecord2(byte[] scanRecord) {
        // When ByteUtils.isEmpty reports the input empty, rawData stays null and no records are
        // parsed.
        if (!ByteUtils.isEmpty(scanRecord)) {
            rawData = ByteUtils.trim(scanRecord);
            // Parsing runs on the trimmed bytes, so rawData and records describe the same data.
            records.addAll(ByteReader.parseRecords(rawData));
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("preParse: %s\n", ByteUtils.bytesToString(rawData)));
        builder.append(String.format("postParse:\n"));
        // Records are joined with newlines, with none after the last one.
        for (int i = 0; i < records.size(); i++) {
            builder.append(records.get(i).toString());
            if (i != records.size() - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

}
