/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.bessdk.service.base;

import com.talvazo.sdk.device.HmDevice;
import com.talvazo.sdk.utils.DeviceProtocol;

import java.util.UUID;

public class BesServiceConfig {
    private DeviceProtocol deviceProtocol;
    private UUID serviceUUID;
    private UUID characteristicsUUID;
    private UUID descriptorUUID;
    private boolean useTotaV2;
    private boolean totaConnect;
    private int userFlag;
    private int curUser;
    private HmDevice device;

    public DeviceProtocol getDeviceProtocol() { return deviceProtocol; }

    public void setDeviceProtocol(DeviceProtocol deviceProtocol) { this.deviceProtocol = deviceProtocol; }

    public UUID getServiceUUID() { return serviceUUID; }

    public void setServiceUUID(UUID serviceUUID) { this.serviceUUID = serviceUUID; }

    public void setCharacteristicsUUID(UUID uuid) { this.characteristicsUUID = uuid; }

    public void setDescriptorUUID(UUID uuid) { this.descriptorUUID = uuid; }

    public void setUseTotaV2(boolean useTotaV2) { this.useTotaV2 = useTotaV2; }

    public void setTotaConnect(boolean totaConnect) { this.totaConnect = totaConnect; }

    public void setUSER_FLAG(int userFlag) { this.userFlag = userFlag; }

    public void setCurUser(int curUser) { this.curUser = curUser; }

    public HmDevice getDevice() { return device; }

    public void setDevice(HmDevice device) { this.device = device; }
}
