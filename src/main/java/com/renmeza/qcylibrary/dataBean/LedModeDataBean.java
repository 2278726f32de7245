/*
 * Builds the LED-mode command and decodes the first reply byte into an on/off flag.
 */
package com.renmeza.qcylibrary.dataBean;

public class LedModeDataBean extends DataBean {
    private boolean ledOn;

    /**
     * On is encoded as 1 and off as 2.
     */
    public static byte[] getLedModeCMD(boolean on) {
        byte cmd = DataBean.CMDID_LEDMODE;
        byte[] result = new byte[3];
        result[0] = cmd;
        result[1] = (byte) 1;
        if (on) {
            result[2] = (byte) 1;
        } else {
            result[2] = (byte) 2;
        }
        return result;
    }

    public LedModeDataBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public boolean isLedOn() {
        return ledOn;
    }

    @Override
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        if (receiveData != null && receiveData.length >= 1) {
            // Only a first byte of exactly 1 counts as on, so 2 or any other value reads as off.
            ledOn = data[0] == 1;
            return true;
        }
        return false;
    }
}
