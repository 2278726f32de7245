/*
 * Used by WriteRequest for every write. Whatever int it receives, it logs the target and hex
 * payload at warning level and finishes the request.
 */
package com.renmeza.qcylibrary.operation;

import com.syvivo.bluetooth.library.instanceof_.break_.break_;
import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.utils.HexUtil;

class WriteFailListener implements break_ {
    final WriteRequest request;

    @Override
    public void do__2(int i) {
        FileLogger.warn("BLE数据链路", "写入完成" + request.address + " 》》》》" + request.characteristicUuid + "》》》" + HexUtil.bytesToHex(request.payload));
        request.finish();
    }

    WriteFailListener(WriteRequest writeRequest) {
        this.request = writeRequest;
    }
}
