/*
 * Decodes a pair-name payload as UTF-8 text and builds the command that sets a new name.
 * DataBean.getDataBean keeps one shared instance, refreshed on each pair-name packet.
 */
package com.renmeza.qcylibrary.dataBean;

import java.io.UnsupportedEncodingException;

public class PairnameDataBean extends DataBean {
    private String name;

    public PairnameDataBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        if (receiveData != null && receiveData.length >= 1) {
            // The name ends at the first zero byte or at the end of the payload, so {'A', 'B', 0,
            // 'C'} gives "AB".
            int i = 0;
            while (i < receiveData.length) {
                if (receiveData[i] == 0) {
                    break;
                }
                i++;
            }
            try {
                name = new String(data, 0, i, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                name = "";
            }
            return true;
        }
        return false;
    }

    /**
     * Layout is command id, the UTF-8 byte count, then the bytes; "AB" gives {0x18, 2, 'A', 'B'}.
     */
    public static byte[] getNameCmd(String name) {
        try {
            byte[] dd = name.getBytes("UTF-8");
            byte[] result = new byte[2 + dd.length];
            result[0] = DataBean.CMDID_PAIRNAME;
            result[1] = (byte) dd.length;
            System.arraycopy(dd, 0, result, 2, dd.length);
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }
}
