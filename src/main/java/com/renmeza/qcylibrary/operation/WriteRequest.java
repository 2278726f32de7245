/*
 * Writes a payload to one characteristic and logs it before checking the connection. When the
 * device is connected, it broadcasts a DataSend intent and hands the bytes to the client with a
 * WriteFailListener that finishes the task. When not connected, or on any exception, it finishes
 * at once.
 */
package com.renmeza.qcylibrary.operation;

import android.content.Intent;

import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.utils.HexUtil;
import com.renmeza.qcylibrary.worker.WorkerCallback;

import java.util.Arrays;
import java.util.UUID;

public class WriteRequest extends BleRequest {
    byte[] payload;

    public WriteRequest(String address, com.syvivo.bluetooth.library.do_ client, String characteristicUuid, byte[] payload) {
        super(address, client, characteristicUuid);
        this.payload = payload;
    }

    @Override // com.renmeza.qcylibrary.worker.Task
    public void start(WorkerCallback worker) {
        super.start(worker);
        try {
            FileLogger.warn("BLE数据链路", "发送数据" + this.address + " 》》》》" + this.characteristicUuid + "》》》" + HexUtil.bytesToHex(this.payload));
            // Connection status 2 means the device is connected
            if (this.client.new__2(this.address) == 2) {
                Intent intent = new Intent("DataSend");
                intent.putExtra("data", this.payload);
                com.syvivo.bluetooth.library.synchronized_.if_.do__5(intent);
                this.client.do__18(this.address, serviceUuid, UUID.fromString(this.characteristicUuid), this.payload, new WriteFailListener(this));
            } else {
                FileLogger.warn("BLE数据链路", "写入失败" + this.address + " 》》》》" + this.characteristicUuid + "》》》未连接");
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override // com.renmeza.qcylibrary.operation.BleRequest
    public boolean equals(Object object) {
        // Unlike KeyedWriteRequest, the whole payload must match byte for byte, and two null
        // payloads count as equal.
        if (super.equals(object)) {
            if (this == object) {
                return true;
            }
            if (object != null && getClass() == object.getClass()) {
                if (!super.equals(object)) {
                    return false;
                }
                return Arrays.equals(this.payload, ((WriteRequest) object).payload);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same payload bytes that equals compares, so requests that are equal also
        // hash alike.
        return Arrays.hashCode(this.payload);
    }
}
