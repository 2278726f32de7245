/*
 * Builds the noise-level and noise-mode commands and holds both decoded values in one object.
 * DataBean.getDataBean keeps a single instance for both ids, filling noiseLevel through
 * setReceiveData and noiseMode through setNoiseModeData.
 */
package com.renmeza.qcylibrary.dataBean;

public class NoiseDataBean extends DataBean {

    private int noiseLevel;
    private int noiseMode;

    public static byte[] getNoiseCMD(byte noise) {
        byte[] noiseBytes = new byte[3];
        noiseBytes[0] = DataBean.CMDID_NOISE;
        noiseBytes[1] = (byte) 1;
        noiseBytes[2] = noise;
        return noiseBytes;
    }

    /**
     * Off is sent as a noise level of 0xff.
     */
    public static byte[] getNoiseOffCMD() {
        return getNoiseCMD((byte) 0xff);
    }

    public static byte[] getNoiseModeCMD(byte noiseMode) {
        byte[] noiseBytes = new byte[3];
        noiseBytes[0] = DataBean.CMDID_NOISEMODE;
        noiseBytes[1] = (byte) 1;
        noiseBytes[2] = noiseMode;
        return noiseBytes;
    }

    /**
     * Index 0 decodes the payload as a level and 1 as a mode; any other index decodes nothing, and
     * both fields stay 0.
     */
    public NoiseDataBean(int index, byte[] data) {
        super(data);
        if (index == 0) {
            setReceiveData(data);
        } else if (index == 1) {
            setNoiseModeData(data);
        }
    }

    public int getNoiseMode() {
        return noiseMode;
    }

    /**
     * Assigns receiveData directly without touching noiseLevel, so the level from an earlier noise
     * packet survives; a null or empty payload returns false and keeps the old mode.
     */
    public boolean setNoiseModeData(byte[] data) {
        receiveData = data;
        if (receiveData != null && receiveData.length >= 1) {
            noiseMode = data[0] & 0xff;
            return true;
        }
        return false;
    }

    public int getNoiseLevel() {
        return noiseLevel;
    }

    @Override
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        if (receiveData != null && receiveData.length >= 1) {
            // Masked to 0..255, so the off value 0xff reads back as 255.
            noiseLevel = data[0] & 0xff;
            return true;
        }
        return false;
    }
}
