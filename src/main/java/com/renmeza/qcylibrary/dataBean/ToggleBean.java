/*
 * Reads the first received byte as enabled only when it is 1, and builds a three-byte command that
 * carries a mode number.
 */
package com.renmeza.qcylibrary.dataBean;

public class ToggleBean extends DataBean {
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private boolean enabled;

    public ToggleBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    /**
     * The mode is cast to a byte, so MODE_ONE to MODE_FOUR pass through as 1 to 4, while 300 would
     * wrap to 44.
     */
    public static byte[] buildSetCommand(int i) {
        return new byte[]{4, 1, (byte) i};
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
