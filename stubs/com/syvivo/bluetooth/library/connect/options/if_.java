// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// Builder of BleConnectOptions: do__3 connect retries, if__2 connect timeout (ms), for__2 service
// discovery retries, new__2 discovery timeout (ms), do__2 builds.
package com.syvivo.bluetooth.library.connect.options;

public class if_ {
    private int connectRetry;
    private int connectTimeout = 30000;
    private int serviceDiscoverRetry;
    private int serviceDiscoverTimeout = 30000;

    public if_ do__3(int retry) { connectRetry = retry; return this; }

    public if_ if__2(int timeout) { connectTimeout = timeout; return this; }

    public if_ for__2(int retry) { serviceDiscoverRetry = retry; return this; }

    public if_ new__2(int timeout) { serviceDiscoverTimeout = timeout; return this; }

    public BleConnectOptions do__2() {
        return new BleConnectOptions(connectRetry, connectTimeout, serviceDiscoverRetry, serviceDiscoverTimeout);
    }
}
