/*
 * Splits three received bytes into a flag and a seven-bit level for each slot; bounds-checked
 * getters read them back by index.
 */
package com.renmeza.qcylibrary.dataBean;

public class SlotStatusBean extends DataBean {
    public static final int SLOT_ONE = 1;
    public static final int SLOT_TWO = 2;
    public static final int SLOT_ZERO = 0;
    private boolean[] flags = new boolean[3];
    private int[] levels = new int[3];

    public SlotStatusBean(byte[] data) {
        // Decoding runs here, after super returns, because the flags and levels arrays are only
        // allocated once the base constructor has finished.
        super(data);
        setReceiveData(data);
    }

    public int getLevel(int i) {
        if (i < 0 || i >= 3) {
            return 0;
        }
        return this.levels[i];
    }

    public boolean isFlag(int i) {
        if (i < 0 || i >= 3) {
            return false;
        }
        return this.flags[i];
    }

    @Override // com.renmeza.qcylibrary.dataBean.DataBean
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        byte[] received = this.receiveData;
        // A buffer of fewer than three bytes leaves earlier values untouched but still returns
        // true. For a byte of 0x85 the flag is true and the level is 5.
        if (received != null && received.length >= 3) {
            // High bit of each byte is the flag, the low seven bits the level
            for (int i = 0; i < 3; i++) {
                this.flags[i] = (this.receiveData[i] & 128) > 0;
                this.levels[i] = this.receiveData[i] & Byte.MAX_VALUE;
            }
        }
        return true;
    }
}
