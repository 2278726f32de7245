/*
 * Decodes three unsigned bytes into current, maximum and minimum values. It also builds a
 * five-byte command whose length byte of 3 covers the two supplied bytes plus a trailing zero.
 */
package com.renmeza.qcylibrary.dataBean;

public class TripleValueBean extends DataBean {
    private int maxValue;
    private int minValue;
    private int value;

    public TripleValueBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public static byte[] buildSetCommand(byte b, byte b2) {
        return new byte[]{8, 3, b, b2, 0};
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Also overwrites the maximum, so getLargestValue then returns i.
     */
    public void setValue(int i) {
        this.value = i;
        this.maxValue = i;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public int getLargestValue() {
        return Math.max(this.value, this.maxValue);
    }

    @Override // com.renmeza.qcylibrary.dataBean.DataBean
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        byte[] received = this.receiveData;
        if (received == null || received.length < 3) {
            return false;
        }
        // Masking with 255 keeps each value in the range 0 to 255; a byte of 0xC8 gives 200, not
        // -56.
        this.value = data[0] & 255;
        this.maxValue = data[1] & 255;
        this.minValue = data[2] & 255;
        return true;
    }
}
