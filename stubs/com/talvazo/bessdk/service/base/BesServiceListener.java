/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.bessdk.service.base;

import com.talvazo.sdk.device.HmDevice;

public interface BesServiceListener {
    void onTotaConnectState(boolean state, HmDevice hmDevice);

    void onErrorMessage(int msg, HmDevice hmDevice);

    void onStateChangedMessage(int msg, String msgStr, HmDevice hmDevice);

    void onSuccessMessage(int msg, HmDevice hmDevice);
}
