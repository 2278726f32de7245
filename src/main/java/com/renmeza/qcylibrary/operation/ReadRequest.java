/*
 * Reads one characteristic. When the device is connected, it broadcasts a DataRead intent carrying
 * the UUID and asks the client to read, leaving ReadCompleteListener to finish the task and
 * deliver the bytes. Otherwise it finishes at once.
 */
package com.renmeza.qcylibrary.operation;

import android.content.Intent;

import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.worker.WorkerCallback;

import java.util.UUID;

public class ReadRequest extends BleRequest {
    ReadResultCallback callback;

    /**
     * Set this before start runs, because the listener reads the field when the result arrives.
     * With a null callback the data is dropped.
     */
    public void setCallback(ReadResultCallback readResultCallback) {
        this.callback = readResultCallback;
    }

    public ReadRequest(String address, com.syvivo.bluetooth.library.do_ client, String characteristicUuid) {
        super(address, client, characteristicUuid);
    }

    @Override // com.renmeza.qcylibrary.worker.Task
    public void start(WorkerCallback worker) {
        super.start(worker);
        try {
            FileLogger.error("BLE数据链路", "开始读取数据" + this.address + " 《《《《" + this.characteristicUuid);
            // Connection status 2 means the device is connected
            if (this.client.new__2(this.address) == 2) {
                Intent intent = new Intent("DataRead");
                intent.putExtra("uuid", this.characteristicUuid);
                com.syvivo.bluetooth.library.synchronized_.if_.do__5(intent);
                this.client.do__15(this.address, serviceUuid, UUID.fromString(this.characteristicUuid), new ReadCompleteListener(this));
                // Returning here stops finish from running until the listener is invoked.
                return;
            }
            FileLogger.warn("BLE数据链路", "读取数据取消，未连接" + this.address + " 《《《《" + this.characteristicUuid);
            finish();
        } catch (Exception e) {
            finish();
        }
    }
}
