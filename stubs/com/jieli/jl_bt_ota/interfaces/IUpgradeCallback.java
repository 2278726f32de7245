/* Stand-in for the JieLi OTA SDK (com.jieli.jl_bt_ota), not served and held in the tree only by its callers (JieLiOtaModel, com.prirolin.peats.sdksource.jieli): called members only. */
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

public interface IUpgradeCallback {
    void onStartOTA();

    void onNeedReconnect(String addr, boolean isNewReconnectWay);

    /** type: 0 uboot, 1 firmware; progress: 0 to 100. */
    void onProgress(int type, float progress);

    void onStopOTA();

    void onCancelOTA();

    void onError(BaseError error);
}
