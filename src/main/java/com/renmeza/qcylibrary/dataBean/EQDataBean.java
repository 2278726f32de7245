/*
 * Decodes an EQ payload into a type byte, gain bytes and, for one payload length, extra game-EQ
 * and mode bytes, and builds the set-EQ command. A save index chosen by the caller decides what
 * getCurMusicType reports.
 */
package com.renmeza.qcylibrary.dataBean;

import com.renmeza.qcylibrary.utils.FileLogger;

import java.util.Arrays;

public class EQDataBean extends DataBean {
    private int eqType;
    private byte[] eqData;
    public static final int EQTYPE_DEFAULT = 1;
    private int saveIndex;
    private int gameEqType;
    private int currentMode;

    /**
     * Unlike the other builders, this puts only the mode byte before the data, with no command id
     * or length; mode 3 with 10 gain bytes gives an 11-byte array.
     */
    public static byte[] getSetEqCMD(int mode, byte[] eqData) {
        byte[] cmd = new byte[eqData.length + 1];
        cmd[0] = (byte) mode;
        System.arraycopy(eqData, 0, cmd, 1, eqData.length);
        return cmd;
    }

    public EQDataBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public byte[] getEqData() {
        return eqData;
    }

    /**
     * gameEqType may have come from a signed byte, so masking returns 0..255.
     */
    public int getGameEQType() {
        return gameEqType & 0xff;
    }

    public void setGameEQType(int gameEQType) {
        this.gameEqType = gameEQType;
    }

    public int getEqType() {
        return eqType & 0xff;
    }

    public void setEqType(int eqType) {
        FileLogger.warn("EQInfoItemView","set EQType " + eqType+", "+this);
        this.eqType = eqType;
    }

    public void setEqData(byte[] eqData) {
        this.eqData = eqData;
    }

    public int getSaveIndex() {
        return saveIndex;
    }

    public void setSaveIndex(int saveIndex) {
        FileLogger.warn("EQDataBean","saveIndex = "+saveIndex);
        this.saveIndex = saveIndex;
    }

    @Override
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        if (receiveData != null) {
            // Stored signed; getEqType masks it back to 0..255.
            this.eqType = data[0];
            FileLogger.warn("EQInfoItemView","set EQType0 " + eqType+", "+this);

            int eqDataLen = receiveData.length-1;
            // A 13-byte payload (eqDataLen 12) carries extras: byte 11 is the game EQ type, byte
            // 12 the current mode, and eqData keeps only bytes 1..10; any other length copies
            // every byte after the first.
            if (eqDataLen>=12 && eqDataLen==12){
                this.gameEqType = receiveData[11];
                this.currentMode = receiveData[12];
                eqDataLen = 10;
            }
            eqData = new byte[eqDataLen];
            System.arraycopy(data, 1, eqData, 0, eqDataLen);
        }
        return true;
    }

    /**
     * saveIndex 1..254 gives 0, exactly 0 or 255 gives 2, and negative values or values above 255
     * give 1.
     */
    public int getCurMusicType() {
        if (saveIndex>0 && saveIndex<255){
            return 0;
        }else if (saveIndex==0 || saveIndex==255){
            return 2;
        }

        return 1;

    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    /**
     * Zeroes the current eqData array in place, so anyone holding that array also sees zeros.
     */
    public void resetGainData(){
        Arrays.fill(eqData, (byte)0);
    }
}
