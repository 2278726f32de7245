/*
 * Passes each read result, with its device address, to the client's handleBatteryData. The
 * characteristic id is not used.
 */
package com.renmeza.qcylibrary;

import com.renmeza.qcylibrary.operation.ReadResultCallback;

// Battery Notification
class DataForwarder implements ReadResultCallback
{
    final QCYHeadsetClient client;
    DataForwarder( QCYHeadsetClient client )
    {
        this.client = client;
    }

    @Override
    public void onReadResult(String mac, String characteristicId, byte[] value)
    {
        client.handleBatteryData( mac,value );
    }
}
