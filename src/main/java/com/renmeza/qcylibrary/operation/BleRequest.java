/*
 * Serves as the base task for Bluetooth operations on one device address and characteristic, all
 * under one fixed service UUID. Subclasses implement start and call the inherited finish to end
 * the task.
 */
package com.renmeza.qcylibrary.operation;

import com.renmeza.qcylibrary.worker.AbstractWorker;

import java.util.UUID;

public class BleRequest extends AbstractWorker {
    static final UUID serviceUuid = UUID.fromString("0000A001-0000-1000-8000-00805f9b34fb");
    String address;
    com.syvivo.bluetooth.library.do_ client;
    String characteristicUuid;

    BleRequest(String address, com.syvivo.bluetooth.library.do_ client, String characteristicUuid) {
        this.address = address;
        this.client = client;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public boolean equals(Object object) {
        try {
            if (object instanceof BleRequest) {
                BleRequest other = (BleRequest) object;
                // Two requests match only when they share the address, the characteristic and the
                // exact runtime class. An exception, such as one from a null address, yields
                // false.
                return other.address.equals(address)
                        && other.characteristicUuid.equals(characteristicUuid)
                        && (getClass().equals(other.getClass()));
            }
        } catch (Exception e) {
        }
        return false;
    }
}
