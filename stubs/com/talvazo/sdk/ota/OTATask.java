/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.sdk.ota;

import com.talvazo.sdk.device.HmDevice;
import com.talvazo.sdk.utils.OTAStatus;

public interface OTATask {
    interface StatusListener {
        void onOTAStatusChanged(OTAStatus newStatus, HmDevice hmDevice);

        /** progress: 0 to 100 */
        void onOTAProgressChanged(float progress, HmDevice hmDevice);
    }

    RemoteOTAConfig getOtaConfig();

    void setOtaConfig(RemoteOTAConfig config);

    void startDataTransfer(OTADfuInfo info, StatusListener listener);

    void stopDataTransfer();

    void applyNewFirmware(int delaySeconds);
}
