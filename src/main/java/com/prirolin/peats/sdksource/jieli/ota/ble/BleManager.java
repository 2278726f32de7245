/*
 * Holds the MTU value reported through IBleOp and performs single writes to a characteristic found
 * by its service and characteristic UUIDs.
 */
package com.prirolin.peats.sdksource.jieli.ota.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;
import com.prirolin.peats.sdksource.jieli.ota.ble.interfaces.IBleOp;

import java.util.UUID;

/** Writes OTA packets to a GATT characteristic when the JieLi device is reached over BLE. */
public class BleManager implements IBleOp {
    /**
     * The starting value until setBleMtu is called; nothing here derives it from the link.
     */
    private static final int DEFAULT_MTU = 20;
    private final Context context;
    private final ConfigHelper configHelper;
    private int bleMtu = DEFAULT_MTU;

    public BleManager(Context context, ConfigHelper configHelper) {
        this.context = context;
        this.configHelper = configHelper;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean writeDataByBle(BluetoothGatt bluetoothGatt, UUID uuidServer, UUID uuidWrite, byte[] data) {
        // A null gatt or null data, a missing service, or a missing characteristic each return
        // false without writing.
        if (bluetoothGatt == null || data == null) return false;
        BluetoothGattService service = bluetoothGatt.getService(uuidServer);
        BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic(uuidWrite) : null;
        if (characteristic == null) return false;
        characteristic.setValue(data);
        // True means only that the platform queued the write; the outcome arrives later through
        // the GATT callback.
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    @Override
    public int getBleMtu() {
        return bleMtu;
    }

    public void setBleMtu(int mtu) {
        bleMtu = mtu;
    }
}
