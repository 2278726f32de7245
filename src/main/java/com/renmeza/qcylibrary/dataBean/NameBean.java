/*
 * Converts names between strings and bytes: encodeName builds an outgoing packet, and received
 * bytes are decoded straight into the name.
 */
package com.renmeza.qcylibrary.dataBean;

import java.io.UnsupportedEncodingException;

public class NameBean extends DataBean {
    String name;

    public NameBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    /**
     * The packet is a fixed byte, the UTF-8 length, then the bytes. The length is cast to a byte,
     * so a 300-byte name records 44.
     */
    public static byte[] encodeName(String name) {
        try {
            byte[] bytes = name.getBytes("UTF-8");
            byte[] packet = new byte[bytes.length + 2];
            packet[0] = 25;
            packet[1] = (byte) bytes.length;
            System.arraycopy(bytes, 0, packet, 2, bytes.length);
            return packet;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override // com.renmeza.qcylibrary.dataBean.DataBean
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        if (data == null) {
            return true;
        }
        // Decoding uses the platform default charset, not UTF-8. Null data keeps the previous name
        // and still returns true.
        this.name = new String(data);
        return true;
    }
}
