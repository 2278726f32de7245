/*
 * Reads the first received byte as a flag, which is true only when that byte equals 1, and builds
 * the three-byte packet that sets it.
 */
package com.renmeza.qcylibrary.dataBean;

public class FlagBean extends DataBean {
    private boolean enabled;

    public FlagBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    /**
     * Enable is sent as 1 and disable as 2, so a decoded 2 reads back as false.
     */
    public static byte[] buildSetCommand(boolean enable) {
        byte b = (byte) (enable ? 1 : 2);
        return new byte[]{6, 1, b};
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override // com.renmeza.qcylibrary.dataBean.DataBean
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        byte[] received = this.receiveData;
        if (received == null || received.length < 1) {
            return false;
        }
        this.enabled = data[0] == 1;
        return true;
    }
}
