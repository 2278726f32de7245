/*
 * Builds the per-side compactness switch command and decodes a two-byte reply into left and right
 * states. A single shared instance from DataBean.getDataBean is refreshed with each new payload.
 */
package com.renmeza.qcylibrary.dataBean;

public class CompactnessDataBean extends DataBean {
    private int leftState;
    private int rightState;

    public CompactnessDataBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    /**
     * Side byte is 1 for left and 2 for right, and the state byte is 1 for on and 2 for off, so
     * getCompactnessCMD(false, true) gives {0x11, 2, 2, 1}.
     */
    public static byte[] getCompactnessCMD(boolean isLeft, boolean on) {
        byte cmd = DataBean.CMDID_COMPACTNESS;
        byte[] result = new byte[4];
        result[0] = cmd;
        result[1] = (byte) 2;
        result[2] = (byte) (isLeft ? 1 : 2);
        result[3] = (byte) (on ? 1 : 2);

        return result;
    }

    public int getRightState() {
        return rightState;
    }

    public void setRightState(int rightState) {
        this.rightState = rightState;
    }

    /**
     * Reports true when either side's state is non-zero.
     */
    public boolean isCharging() {
        return leftState != 0 || rightState != 0;
    }

    public int getLeftState() {
        return leftState;
    }

    public void setLeftState(int leftState) {
        this.leftState = leftState;
    }





    @Override
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        if (receiveData != null && receiveData.length >= 2) {
            // Bytes are read signed here with no 0xff mask, so 0x80 and above become negative,
            // which isCharging still treats as non-zero.
            leftState = data[0];
            rightState = data[1];
            return true;
        }
        return false;
    }
}
