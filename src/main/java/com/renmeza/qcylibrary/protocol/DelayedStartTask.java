/*
 * Runnable that WQPresenter posts one second after a successful connect; it feeds the packet built
 * by ResponseParser into the presenter's connector through onData.
 */
package com.renmeza.qcylibrary.protocol;

import com.renmeza.qcylibrary.ota.protected_.ResponseParser;

class DelayedStartTask implements Runnable {
    final WQPresenter presenter;

    DelayedStartTask(WQPresenter wQPresenter) {
        this.presenter = wQPresenter;
    }

    @Override // java.lang.Runnable
    public void run() {
        presenter.connector.onData(ResponseParser.INSTANCE.buildPacket());
    }
}
