/*
 * Defines the one-byte command ids, builds several fixed commands in id, length, payload form, and
 * serves as the base for every decoded bean, which keeps the raw payload in receiveData.
 * getDataBean maps a command id from a parsed packet to a bean. Most handled ids reuse one static
 * instance that is created on first use and refreshed in place afterwards, a few ids get a new
 * object on each call, and an unknown id yields null.
 */
package com.renmeza.qcylibrary.dataBean;

import java.io.Serializable;

public class DataBean implements Serializable {
    /**
     * Stored as a signed byte, so its value is -2; ids passed in as bytes compare equal to it.
     */
    public static final byte CMDID_REQUESTDATA = (byte) 0xfe;

    public static final byte CMDID_RESET_DEFAULT = 0x01;
    public static final byte CMDID_CLEAR_PAIR = 0x02;
    public static final byte CMDID_FACTORY_RESET = 0x03;
    public static final byte CMDID_MUSICACTION = 0x04;
    public static final byte CMDID_LIGHT = 0x05;
    public static final byte CMDID_RUER = 0x06;
    public static final byte CMDID_NOISE = 0x07;
    public static final byte CMDID_VOICE = 0x08;
    public static final byte CMDID_DIYANSHI = 0x09;//低延时模式
    public static final byte CMDID_JIANTING = 0x0a;//监听模式
    public static final byte CMDID_NOISEMODE = 0x0c;
    public static final byte CMDID_TESTMODE = 0x0d;
    public static final byte CMDID_SLEEPMODE = 0x10;
    public static final byte CMDID_COMPACTNESS = 0x11;
    public static final byte CMDID_LEDMODE = 0x12;
    public static final byte CMDID_BTINFO = 0x13;
    public static final byte CMDID_BALANCE = 0x16;
    public static final byte CMDID_ANCSETTING = 0x17;

    public static final byte CMDID_PAIRNAME = 0x18;
    public static final byte CMDID_VOICENAME = 0x19;

    public static final byte CMDID_PAIRLIST = 0x1c;

    public static final byte CMDID_LDAC = 0x23;
    public static final byte CMDID_Multipoint = 0x24;
    public static final byte CMDID_RESTART = 0x25;
    public static final byte CMDID_RESET_BTN = 0x26;

    /**
     * The single payload byte is 1 for on and 0 for off.
     */
    public static byte[] getFlashLightCMD(boolean on) {
        if (on) {
            return new byte[]{CMDID_LIGHT, 1, 1};
        }
        return new byte[]{CMDID_LIGHT, 1, 0};
    }

    /**
     * Each of these reset-style commands carries a zero payload length and no payload bytes.
     */
    public static byte[] getClearPairCMD() {
        return new byte[]{CMDID_CLEAR_PAIR, 0};
    }

    public static byte[] getResetDefaultCMD() {
        return new byte[]{CMDID_RESET_DEFAULT, 0};
    }

    public static byte[] getFactoryResetCMD() {
        return new byte[]{CMDID_FACTORY_RESET, 0};
    }

    /**
     * The int id is cast to a byte, so only its low 8 bits go into the payload.
     */
    public static byte[] getRequestDataCMD(int cmdid) {
        return new byte[]{CMDID_REQUESTDATA, 1, (byte) cmdid};
    }



    /**
     * Package-private so subclasses can test it after calling super.setReceiveData; it holds the
     * same array that was passed in, not a copy.
     */
    byte[] receiveData;

    //---------- 工厂方法 -----------//

    private static ToggleBean musicActionBean;
    /**
     * These static caches are shared by every caller, so a bean returned earlier changes whenever
     * a later packet with the same id is parsed.
     */
    private static RuerDataBean ruerBean;
    private static NoiseDataBean noiseBean;//noise
    private static TripleValueBean voiceBean;
    private static SwitchBean diyanshiBean;

    private static SignedByteBean testModeBean;
    private static AlarmSwitchBean sleepModeBean;
    private static CompactnessDataBean compactnessBean;
    private static LedModeDataBean ledModeBean;
    private static MacAddressBean btInfoBean;
    private static UnsignedByteBean balanceBean;
    private static AncSettingDataBean ancSettingBean;

    private static PairnameDataBean pairnameBean;
    private static PairListDataBean pairListBean;

    /**
     * 返回单例，只有特殊的dataBean做了单例化处理
     */
    public static DataBean getDataBean(int CMD, byte[] data) {
        // Every cached case follows one pattern: construct on first sight, otherwise call
        // setReceiveData on the existing object and return it.
        switch (CMD) {
            case DataBean.CMDID_RUER:
                if (ruerBean == null) {
                    ruerBean = new RuerDataBean(data);
                } else {
                    ruerBean.setReceiveData(data);
                }
                return ruerBean;
            case DataBean.CMDID_NOISE:
                if (noiseBean == null) {
                    noiseBean = new NoiseDataBean(0,data);
                } else {
                    noiseBean.setReceiveData(data);
                }
                return noiseBean;
            case DataBean.CMDID_VOICE:
                if (voiceBean == null) {
                    voiceBean = new TripleValueBean(data);
                } else {
                    voiceBean.setReceiveData(data);
                }
                return voiceBean;
            case DataBean.CMDID_DIYANSHI:
                if (diyanshiBean == null) {
                    diyanshiBean = new SwitchBean(data);
                } else {
                    diyanshiBean.setReceiveData(data);
                }
                return diyanshiBean;
            // These three ids share IndexedFlagBean, which is given the id, and a new object is
            // made on every call instead of a cached one.
            case DataBean.CMDID_JIANTING:
            case CMDID_Multipoint:
            case CMDID_LDAC:
                return new IndexedFlagBean(CMD,data);
            case DataBean.CMDID_TESTMODE:
                if (testModeBean == null) {
                    testModeBean = new SignedByteBean(data);
                } else {
                    testModeBean.setReceiveData(data);
                }
                return testModeBean;
            case DataBean.CMDID_SLEEPMODE:
                if (sleepModeBean == null) {
                    sleepModeBean = new AlarmSwitchBean(data);
                } else {
                    sleepModeBean.setReceiveData(data);
                }
                return sleepModeBean;

            case DataBean.CMDID_COMPACTNESS:
                if (compactnessBean == null) {
                    compactnessBean = new CompactnessDataBean(data);
                } else {
                    compactnessBean.setReceiveData(data);
                }
                return compactnessBean;
            case DataBean.CMDID_LEDMODE:
                if (ledModeBean == null) {
                    ledModeBean = new LedModeDataBean(data);
                } else {
                    ledModeBean.setReceiveData(data);
                }
                return ledModeBean;

            case DataBean.CMDID_BTINFO:
                if (btInfoBean == null) {
                    btInfoBean = new MacAddressBean(data);
                } else {
                    btInfoBean.setReceiveData(data);
                }
                return btInfoBean;
            case DataBean.CMDID_BALANCE:
                if (balanceBean == null) {
                    balanceBean = new UnsignedByteBean(data);
                } else {
                    balanceBean.setReceiveData(data);
                }
                return balanceBean;
            case DataBean.CMDID_ANCSETTING:
                if (ancSettingBean == null) {
                    ancSettingBean = new AncSettingDataBean(data);
                } else {
                    ancSettingBean.setReceiveData(data);
                }
                return ancSettingBean;

            case DataBean.CMDID_PAIRNAME:
                if (pairnameBean == null) {
                    pairnameBean = new PairnameDataBean(data);
                } else {
                    pairnameBean.setReceiveData(data);
                }
                return pairnameBean;

            // The voice-name id also gets a new NameBean on every call.
            case DataBean.CMDID_VOICENAME:
                return new NameBean(data);

            case DataBean.CMDID_PAIRLIST:
                if (pairListBean == null) {
                    pairListBean = new PairListDataBean(data);
                } else {
                    pairListBean.setReceiveData(data);
                }
                return pairListBean;
            case DataBean.CMDID_MUSICACTION:
                if (musicActionBean == null) {
                    musicActionBean = new ToggleBean(data);
                } else {
                    musicActionBean.setReceiveData(data);
                }
                return musicActionBean;
            // The noise-mode id reuses the noise singleton; index 1 makes a fresh bean parse the
            // payload as a mode, not a level.
            case DataBean.CMDID_NOISEMODE:
                // 与降噪共用同一个单例
                if (noiseBean == null) {
                    noiseBean = new NoiseDataBean(1,data);
                } else {
                    // Only noiseMode is updated here, so the noiseLevel decoded from an earlier
                    // noise packet is kept.
                    noiseBean.setNoiseModeData(data);
                }
                return noiseBean;
            // Returning null lets PacketParser skip ids it does not know.
            default:
                return null;
        }
    }

    /**
     * Subclass constructors call super and then their own setReceiveData so that fields are
     * decoded at construction.
     */
    public DataBean(byte[] data) {
        receiveData = data;
    }

    /**
     * The base version only stores the array and reports true; subclasses return false when the
     * payload is too short to decode.
     */
    public boolean setReceiveData(byte[] data) {
        receiveData = data;
        return true;
    }
}
