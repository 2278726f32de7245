/*
 * Plain Serializable holder for one headset's shown name, Bluetooth name and MAC address; every
 * field starts null and changes only through its setter, and being Serializable lets the whole
 * object travel as one value, such as an Intent extra.
 */
package com.veldavio.headset.bean;

import java.io.Serializable;

/**
 * A connected headset: the name shown, its Bluetooth name and MAC address.
 */
public class EarphoneData implements Serializable {
    private String name;
    private String bluetoothName;
    private String macAddress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
