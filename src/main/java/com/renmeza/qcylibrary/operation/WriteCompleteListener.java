/*
 * Ends a KeyedWriteRequest when the client invokes it and logs the address, characteristic and hex
 * payload. The int argument is ignored, so every invocation finishes the task.
 */
package com.renmeza.qcylibrary.operation;

import com.syvivo.bluetooth.library.instanceof_.break_.break_;
import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.utils.HexUtil;

class WriteCompleteListener implements break_ {
    final KeyedWriteRequest request;

    @Override
    public void do__2(int i) {
        FileLogger.debug("BLE数据链路", "写入完成 " + request.address + " 》》》》" + request.characteristicUuid + "》》》" + HexUtil.bytesToHex(request.payload));
        request.finish();
    }

    WriteCompleteListener(KeyedWriteRequest writeRequest) {
        this.request = writeRequest;
    }
}
