/*
 * Adapts the BLE library's search callbacks to the client's ScanBLEListener. The client checks
 * each found device's name and scan record. A recognised device is reported with its model ID, MAC
 * and bean; any other device is reported with placeholder values. Both stop and cancel end in the
 * same stop callback.
 */
package com.renmeza.qcylibrary;

import com.syvivo.bluetooth.library.search.SearchResult;
import com.syvivo.bluetooth.library.search.response.SearchResponse;
import com.renmeza.qcylibrary.dataBean.QCYDeviceBean;

class ScanListenerAdapter implements SearchResponse {

    final QCYHeadsetClient client;

    ScanListenerAdapter(QCYHeadsetClient client) {
        this.client = client;
    }

    @Override
    public void onSearchStarted() {
        if (client.scanListener != null) {
            client.scanListener.onStartScan();
        }
    }

    @Override
    public void onDeviceFounded(SearchResult device) {

        byte[] d = device.scanRecord;

        // The check runs even when no scan listener is set.
        QCYDeviceBean bean = client.checkQCYDevices(device.getName(), d);

        if (client.scanListener != null) {
            if (bean != null) {
                client.scanListener.onDeviceFound(bean.getModelID(), device.getName(), bean.getMac(), device.getAddress(), d, bean, device.device);
            } else {
                // Unrecognised devices are still reported, with model ID -1 and a null MAC and
                // bean, so the listener sees every search result.
                client.scanListener.onDeviceFound(-1, device.getName(), null, device.getAddress(), d, null, device.device);
            }
        }

    }

    @Override
    public void onSearchStopped() {
        if (client.scanListener != null) {
            client.scanListener.onStopSan();
        }
    }

    /**
     * A cancelled search is reported through the same onStopSan as a normal stop.
     */
    @Override
    public void onSearchCanceled() {
        if (client.scanListener != null) {
            client.scanListener.onStopSan();
        }
    }
}
