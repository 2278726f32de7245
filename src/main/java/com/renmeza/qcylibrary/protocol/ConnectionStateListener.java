/*
 * Status callback that WQPresenter installs on each UpgradeManager: success releases the
 * presenter's connector and failure disconnects it, each logged under the WQPresenter tag.
 */
package com.renmeza.qcylibrary.protocol;

import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.wq.upgrade.CommandListener;

class ConnectionStateListener implements CommandListener {
    final WQPresenter presenter;

    ConnectionStateListener(WQPresenter wQPresenter) {
        this.presenter = wQPresenter;
    }

    @Override // com.renmeza.qcylibrary.wq.upgrade.CommandListener
    public void onSuccess() {
        FileLogger.warn("WQPresenter", "reConnectBluetooth");
        this.presenter.connector.release();
    }

    @Override // com.renmeza.qcylibrary.wq.upgrade.CommandListener
    public void onFailure() {
        FileLogger.warn("WQPresenter", "disconnectBluetooth");
        // Passes null to disConnect, as the presenter's other disconnect calls do.
        this.presenter.connector.disConnect(null);
    }
}
