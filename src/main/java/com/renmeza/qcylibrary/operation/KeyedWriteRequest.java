/*
 * Writes a payload to one characteristic and ends the task on every path. When the device is
 * connected, the payload is logged, broadcast as a DataSend intent and handed to the client with a
 * WriteCompleteListener, which calls finish when the client invokes it. When the device is not
 * connected, or on any exception, finish runs at once. Two writes to the same target can count as
 * equal on a single key byte rather than on the whole payload.
 */
package com.renmeza.qcylibrary.operation;

import android.content.Intent;

import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.utils.HexUtil;
import com.renmeza.qcylibrary.worker.WorkerCallback;

import java.util.Arrays;
import java.util.UUID;

public class KeyedWriteRequest extends BleRequest {
    byte[] payload;

    public KeyedWriteRequest(String address, com.syvivo.bluetooth.library.do_ client, String characteristicUuid, byte[] payload) {
        super(address, client, characteristicUuid);
        this.payload = payload;
    }

    @Override // com.renmeza.qcylibrary.worker.Task
    public void start(WorkerCallback worker) {
        super.start(worker);
        try {
            // Connection status 2 means the device is connected
            if (this.client.new__2(this.address) == 2) {
                FileLogger.debug("BLE数据链路", "发送数据 " + this.address + " 》》》》" + this.characteristicUuid + "》》》" + HexUtil.bytesToHex(this.payload));
                Intent intent = new Intent("DataSend");
                intent.putExtra("data", this.payload);
                com.syvivo.bluetooth.library.synchronized_.if_.do__5(intent);
                this.client.do__18(this.address, serviceUuid, UUID.fromString(this.characteristicUuid), this.payload, new WriteCompleteListener(this));
            } else {
                FileLogger.warn("BLE数据链路", "发送数据失败 " + this.address + " 》》》》" + this.characteristicUuid + "》》》未连接");
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override // com.renmeza.qcylibrary.operation.BleRequest
    public boolean equals(Object object) {
        // Falls back to comparing the whole array in three cases: the payload is 3 bytes or
        // shorter, its key byte is 0xFE, or the other payload is null or short. A null payload
        // here never matches.
        if (super.equals(object)) {
            if (this == object) {
                return true;
            }
            if (object != null && getClass() == object.getClass()) {
                if (!super.equals(object)) {
                    return false;
                }
                KeyedWriteRequest writeRequest = (KeyedWriteRequest) object;
                byte[] ownPayload = this.payload;
                if (ownPayload != null) {
                    // Payloads longer than 3 bytes match on the key byte at index 2, unless it is 0xFE
                    if (ownPayload.length > 3) {
                        byte b = ownPayload[2];
                        if ((b & 255) != 254) {
                            byte[] otherPayload = writeRequest.payload;
                            if (otherPayload != null && otherPayload.length > 3) {
                                // For example, {1,2,7,9} and {5,6,7,0} match because both carry 7
                                // at index 2.
                                return b == otherPayload[2];
                            }
                        }
                    }
                    return Arrays.equals(ownPayload, writeRequest.payload);
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the full payload bytes.
        return Arrays.hashCode(this.payload);
    }
}
