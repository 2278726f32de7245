/*
 * Main-looper runnable that ConnectTask posts once the socket and both streams are open, passing
 * the manager's device and socket to its listener if one is set.
 */
package com.renmeza.qcylibrary.protocol;

class NotifyConnectedTask implements Runnable {
    final ConnectTask owner;

    NotifyConnectedTask(ConnectTask connectTask) {
        this.owner = connectTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.manager.listener != null) {
            this.owner.manager.listener.onConnected(this.owner.manager.remoteDevice, this.owner.manager.socket);
        }
    }
}
