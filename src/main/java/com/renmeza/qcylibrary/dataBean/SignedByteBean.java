/*
 * Keeps the first received byte as a signed int. It also builds a three-byte set command whose
 * value is 1 or 2, matching STATE_ONE or STATE_TWO.
 */
package com.renmeza.qcylibrary.dataBean;

public class SignedByteBean extends DataBean {
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    private int value;

    public SignedByteBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public static byte[] buildSetCommand(boolean enable) {
        byte b = (byte) (enable ? 1 : 2);
        return new byte[]{13, 1, b};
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
        // No mask is applied, so a received 0xFF reads as -1 rather than 255.
        this.value = data[0];
        return true;
    }
}
