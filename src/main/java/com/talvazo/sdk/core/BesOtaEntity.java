/*
 * Holds the items for one upgrade run; each item carries a type, a name, payload bytes and extra
 * parameter bytes, and type TYPE_FW marks the firmware image.
 */
package com.talvazo.sdk.core;

import java.util.List;

public class BesOtaEntity {

    public List<OtaItem> otaDataList;

    public static class OtaItem {
        public static final int TYPE_FW = 0;
        public int type;
        public String name;
        /**
         * Defaults to an empty array and is passed unchanged as the parameter of a resource
         * transfer.
         */
        public byte[] param = new byte[]{};
        public byte[] bytes;

        public OtaItem() {
        }

        public OtaItem(int type, String name, byte[] bytes) {
            this.type = type;
            this.name = name;
            this.bytes = bytes;
        }

        @Override
        public String toString() {
            return "OtaItem{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    ", bytesSize=" + bytes.length +
                    '}';
        }
    }

}
