/*
 * Passes every read result straight to the client's handleNotifyData with the device address. The
 * characteristic id is not used.
 */
package com.renmeza.qcylibrary;

import com.renmeza.qcylibrary.operation.ReadResultCallback;

// Command Notification
class CommandForwarder implements ReadResultCallback
{
    final QCYHeadsetClient client;
    CommandForwarder( QCYHeadsetClient client )
    {
        this.client = client;
    }

    @Override
    public void onReadResult(String mac, String characteristicId, byte[] value)
    {
        client.handleNotifyData( mac, value );
    }
}
