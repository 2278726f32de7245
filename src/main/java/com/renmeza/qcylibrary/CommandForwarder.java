package com.renmeza.qcylibrary;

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
