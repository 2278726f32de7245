/*
 * Decodes a payload of (command, value) byte pairs into a map keyed by the command's decimal
 * string, and encodes such a map back into pairs.
 */
package com.renmeza.qcylibrary.dataBean;

import java.util.HashMap;

public class KeyValueDataBean extends DataBean {
    /**
     * Keys are the signed command byte as text, so command 0x80 is stored under "-128".
     */
    HashMap<String, Integer> values = new HashMap<>();

    public KeyValueDataBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    /**
     * A command with no stored entry reads as 0, the same as a stored value of 0.
     */
    public int getValue(int cmd) {
        if (values.containsKey("" + cmd)) {
            return values.get("" + cmd);
        }
        return 0;
    }

    public HashMap<String, Integer> getValues() {
        return values;
    }

    @Override
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);

        if (data != null) {
            this.receiveData = data;
            // Steps two bytes at a time and ignores an odd trailing byte; the map is never
            // cleared, so keys from earlier payloads stay and a repeated key keeps its last value.
            for (int i = 0; i + 1 < receiveData.length; ) {
                byte cmd = (byte) receiveData[i];
                // Values are masked to 0..255.
                long value = (long) (receiveData[i + 1] & 0xff);
                values.put("" + cmd, (int) value);
                i += 2;
            }
        }

        return true;
    }


    /**
     * Pair order follows HashMap iteration order; a key outside -128..127 makes Byte.parseByte
     * throw NumberFormatException, and byteValue keeps only the low 8 bits of each value.
     */
    public static byte[] encode(HashMap<String, Integer> cmdValues) {
        byte[] result = new byte[cmdValues.size() * 2];
        int index = 0;
        for (String ss : cmdValues.keySet()) {
            result[index++] = Byte.parseByte(ss);
            result[index++] = cmdValues.get(ss).byteValue();
        }
        return result;
    }
}
