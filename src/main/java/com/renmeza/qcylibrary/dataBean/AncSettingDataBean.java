/*
 * Builds the ANC-setting command and decodes the three-byte reply payload into mode, level and
 * flag. DataBean.getDataBean keeps one shared instance of this bean and refreshes it through
 * setReceiveData on each later packet.
 */
package com.renmeza.qcylibrary.dataBean;

public class AncSettingDataBean extends DataBean {
    private int mode;
    private int level;
    private int flag;

    /**
     * Layout is command id, payload length 3, then mode, level and flag, so for example (1, 2, 0)
     * gives {0x17, 3, 1, 2, 0}.
     */
    public static byte[] getAncSettingCMD(byte Mode, byte Level, byte Flag) {
        byte[] ancSettingBytes = new byte[5];
        ancSettingBytes[0] = DataBean.CMDID_ANCSETTING;
        ancSettingBytes[1] = (byte) 3;
        ancSettingBytes[2] = Mode;
        ancSettingBytes[3] = Level;
        ancSettingBytes[4] = Flag;

        return ancSettingBytes;
    }

    public AncSettingDataBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public int getFlag() {
        return flag;
    }


    @Override
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        // The reply payload has no id or length bytes; a payload shorter than 3 bytes returns
        // false and keeps the earlier mode, level and flag values.
        if (receiveData != null && receiveData.length >= 3) {
            // Masking with 0xff reads each byte as 0..255, so 0xff becomes 255 rather than -1.
            flag = data[2] & 0xff;
            level = data[1] & 0xff;
            mode = data[0] & 0xff;

            return true;
        }
        return false;
    }
}
