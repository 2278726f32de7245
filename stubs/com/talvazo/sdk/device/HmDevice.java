/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.sdk.device;

import com.talvazo.sdk.utils.DeviceProtocol;

public class HmDevice {
    private String deviceMAC;
    private String bleAddress;
    private DeviceProtocol preferredProtocol = DeviceProtocol.PROTOCOL_SPP;

    public String getDeviceMAC() { return deviceMAC; }

    public void setDeviceMAC(String deviceMAC) { this.deviceMAC = deviceMAC; }

    public String getBleAddress() { return bleAddress; }

    public void setBleAddress(String bleAddress) { this.bleAddress = bleAddress; }

    public DeviceProtocol getPreferredProtocol() { return preferredProtocol; }

    public void setPreferredProtocol(DeviceProtocol preferredProtocol) { this.preferredProtocol = preferredProtocol; }
}
