/*
 * Declares a set of device setting commands, mostly as a no-argument getter paired with a setter
 * that takes raw bytes. Every method returns void, so any reply has to reach the caller some other
 * way.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

public interface CustomPlugin {
    void getLeftBattery();
    void getRightBattery();

    @Deprecated
    void getCustomKey();

    @Deprecated
    void setCustomKey(byte[] data);

    void getVolumeControlSwitch();

    void setVolumeControlSwitch(byte[] data);

    @Deprecated
    void getWarningToneToggle();

    @Deprecated
    void setWarningToneToggle(byte[] data);

    @Deprecated
    void musicControl(byte[] data);

    /**
     * Unlike the other setters, this one also takes a flag choosing the left or right EQ.
     */
    void changeEq(boolean isLeftBudEq, byte[] data);

    void getANCMode();

    void setANCMode(byte[] data);

    void getFWVersion();

    void setGameMode(byte[] data);

    void setLedStatus(byte[] data);

    void getGameMode();

    void getLedStatus();

    void getEarEntryDetection();

    void setEarEntryDetection(byte[] data);

    void restore();
}
