/*
 * Holds one device's state as plain mutable fields: addresses, side, case-open flag, charging
 * flags, model id, battery levels, TWS flag, pop count and the other address. Nothing here parses
 * or validates values; each field changes only through its setter.
 */
package com.renmeza.qcylibrary.dataBean;

public class QCYDeviceBean {
    /**
     * Both addresses are free-form strings with no format check.
     */
    private String bleMac;
    private String mac;
    /**
     * Its getter is isLeft and it is not included in toString.
     */
    private boolean left;// 设备本身是否是左耳标识

    private boolean openFlag;// 出仓状态

    private boolean leftCharge;
    private boolean rightCharge;
    private boolean boxCharge;

    /**
     * Exposed through getModelID and setModelID, spelled differently from the field.
     */
    private int modelId;
    /**
     * Battery values are stored as given, with no range limit applied.
     */
    private int leftBattery;
    private int rightBattery;
    private int boxBattery;
    /**
     * Exposed as isTWS and setTWS.
     */
    private boolean tws; // 是否是tws耳机
    private int popCount; // 弹仓次数

    /**
     * Set only through setOtherMac and left out of toString.
     */
    private String otherMac;

    /**
     * Until setters run, strings are null, booleans false and numbers 0.
     */
    public QCYDeviceBean() {
    }


    public String getBleMac() {
        return bleMac;
    }

    public String getMac() {
        return mac;
    }

    public boolean isLeft() {
        return left;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public boolean isLeftCharge() {
        return leftCharge;
    }

    public boolean isRightCharge() {
        return rightCharge;
    }

    public boolean isBoxCharge() {
        return boxCharge;
    }

    public int getModelID() {
        return modelId;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public int getBoxBattery() {
        return boxBattery;
    }

    public boolean isTWS() {
        return tws;
    }

    public int getPopCount() {
        return popCount;
    }

    public String getOtherMac() {
        return otherMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setLeftCharge(boolean leftCharge) {
        this.leftCharge = leftCharge;
    }

    public void setRightCharge(boolean rightCharge) {
        this.rightCharge = rightCharge;
    }

    public void setBoxCharge(boolean boxCharge) {
        this.boxCharge = boxCharge;
    }

    public void setModelID(int modelId) {
        this.modelId = modelId;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public void setBoxBattery(int boxBattery) {
        this.boxBattery = boxBattery;
    }

    public void setTWS(boolean tws) {
        this.tws = tws;
    }

    public void setPopCount(int popCount) {
        this.popCount = popCount;
    }

    public void setOtherMac(String otherMac) {
        this.otherMac = otherMac;
    }

    @Override
    public String toString() {
        // Labels the output "DeviceBean" and leaves out left, tws, popCount and otherMac.
        return "DeviceBean{" +
                "bleMac='" + bleMac + '\'' +
                ", mac='" + mac + '\'' +
                ", modelID=" + modelId +
                ", openFlag=" + openFlag +
                ", isLeftCharge=" + leftCharge +
                ", isRightCharge=" + rightCharge +
                ", isBoxCharge=" + boxCharge +
                ", leftBattery=" + leftBattery +
                ", rightBattery=" + rightBattery +
                ", boxBattery=" + boxBattery +
                '}';
    }
}
