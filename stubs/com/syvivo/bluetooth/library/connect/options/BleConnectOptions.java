// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// Connect options: how often to try the link and the service discovery, and how long to wait for
// each.
package com.syvivo.bluetooth.library.connect.options;

public class BleConnectOptions {
    final int connectRetry;
    final int connectTimeout;
    final int serviceDiscoverRetry;
    final int serviceDiscoverTimeout;

    BleConnectOptions(int connectRetry, int connectTimeout, int serviceDiscoverRetry, int serviceDiscoverTimeout) {
        this.connectRetry = connectRetry;
        this.connectTimeout = connectTimeout;
        this.serviceDiscoverRetry = serviceDiscoverRetry;
        this.serviceDiscoverTimeout = serviceDiscoverTimeout;
    }

    public int getConnectRetry() { return connectRetry; }

    public int getConnectTimeout() { return connectTimeout; }

    public int getServiceDiscoverRetry() { return serviceDiscoverRetry; }

    public int getServiceDiscoverTimeout() { return serviceDiscoverTimeout; }
}
