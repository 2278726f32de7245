/*
 * Handles the result of a connect attempt for one address. On success it finds the client's
 * service and subscribes every notifying characteristic to a GattNotifyHandler for this address.
 * It then records the characteristic UUIDs, reports state 2 and requests a larger MTU. On failure
 * it logs and reports error -6.
 */
package com.renmeza.qcylibrary;

import android.bluetooth.BluetoothGattCharacteristic;

import com.syvivo.bluetooth.library.connect.response.BleConnectResponse;
import com.syvivo.bluetooth.library.model.BleGattCharacter;
import com.syvivo.bluetooth.library.model.BleGattProfile;
import com.syvivo.bluetooth.library.model.BleGattService;
import com.renmeza.qcylibrary.utils.FileLogger;

import java.util.ArrayList;
import java.util.List;

// Service Discovery
class ServiceDiscoveryCallback implements BleConnectResponse {

    final QCYHeadsetClient client;
    final String mac;
    /**
     * Passed as isPairingDevice when the connection fails.
     */
    final boolean reconnect;

    ServiceDiscoveryCallback(QCYHeadsetClient client, String mac, boolean reconnect) {
        this.client = client;
        this.mac = mac;
        this.reconnect = reconnect;
    }

    @Override
    public void onResponse(int code, BleGattProfile profile) {

        // Only a zero code with a non-null profile counts as success; anything else falls through
        // to the error report.
        if (code == 0 && profile != null) {
            BleGattService service = profile.getService(QCYHeadsetClient.SERVICE_UUID);
            // Without the service, no notifications are set up and no state is reported, yet the
            // MTU request below still runs.
            if (service != null) {
                List<BleGattCharacter> mCharacters = service.getCharacters();
                ArrayList<String> list1 = new ArrayList<>();

                for (BleGattCharacter c : mCharacters) {
                    // UUIDs are stored upper-case, so lookups in this list need upper-case
                    // strings.
                    list1.add(c.getUuid().toString().toUpperCase());

                    if ((c.getProperty() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        // Each notifying characteristic is first unsubscribed with the client's
                        // shared notifyCallback, then subscribed with a new GattNotifyHandler
                        // whose onResponse logs the result.
                        client.bleClient.unnotify(mac, QCYHeadsetClient.SERVICE_UUID, c.getUuid(), client.notifyCallback);
                        FileLogger.warn("BLE数据链路", "设置通知 " + mac + "<<<" + c.getUuid());
                        client.bleClient.notify(mac, QCYHeadsetClient.SERVICE_UUID, c.getUuid(), new GattNotifyHandler(
                                client, mac));
                    }
                }

                client.buttonEvents.put(mac, list1);

                FileLogger.warn("BLE数据链路", "搜索到服务 》》》》" + list1);

                if (client.headsetListener != null) {
                    client.headsetListener.onConnectionStateChange(mac, 2);
                }

            }

            // The MTU request is sent only after the notification setup. MtuChangeListener handles
            // the reply and stores the payload size for this address.
            client.bleClient.requestMtu(mac, new MtuChangeListener(this));

            return;
        }

        FileLogger.error("BLE数据链路", "连接失败 》》》》" + mac);
        if (client.headsetListener != null) {
            // The reconnect flag given at construction becomes the third argument.
            client.headsetListener.onError(mac, -6,reconnect);
        }


    }
}
