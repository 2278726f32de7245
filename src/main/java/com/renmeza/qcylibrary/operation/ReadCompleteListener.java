/*
 * Handles the result of a ReadRequest. It broadcasts the bytes as a DataReadBack intent, logs
 * them, finishes the task, and only then passes non-null data to a registered callback.
 */
package com.renmeza.qcylibrary.operation;

import android.content.Intent;

import com.syvivo.bluetooth.library.instanceof_.break_.try_;
import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.utils.HexUtil;

class ReadCompleteListener implements try_ {
    final ReadRequest request;

    @Override
    public void do__2(int i, byte[] data) {
        Intent intent = new Intent("DataReadBack");
        intent.putExtra("data", data);
        com.syvivo.bluetooth.library.synchronized_.if_.do__5(intent);
        FileLogger.warn("BLE数据链路", "读取数据" + request.address + " 《《《《" + request.characteristicUuid + "《《《" + HexUtil.bytesToHex(data));
        request.finish();
        if (data != null && request.callback != null) {
            ReadResultCallback readResultCallback = request.callback;
            ReadRequest readRequest = request;
            readResultCallback.onReadResult(readRequest.address, readRequest.characteristicUuid, data);
        }
    }

    ReadCompleteListener(ReadRequest readRequest) {
        this.request = readRequest;
    }
}
