/*
 * Keeps the first received byte as an unsigned value from 0 to 255. It builds a command made of a
 * fixed byte, a length of 1 and the given byte.
 */
package com.renmeza.qcylibrary.dataBean;

public class UnsignedByteBean extends DataBean {
    private int value;

    public UnsignedByteBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public static byte[] buildSetCommand(byte b) {
        return new byte[]{22, 1, b};
    }

    public int getValue() {
        return this.value;
    }

    @Override // com.renmeza.qcylibrary.dataBean.DataBean
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        byte[] received = this.receiveData;
        if (received == null || received.length < 1) {
            return false;
        }
        // The mask turns a received -1 into 255.
        this.value = data[0] & 255;
        return true;
    }
}
