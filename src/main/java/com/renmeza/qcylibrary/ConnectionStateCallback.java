/*
 * Maps the BLE library's connection status codes to the two states reported through the client's
 * headset listener.
 */
package com.renmeza.qcylibrary;

import com.syvivo.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.renmeza.qcylibrary.utils.FileLogger;

class ConnectionStateCallback extends BleConnectStatusListener
{
    final QCYHeadsetClient client;

    ConnectionStateCallback(QCYHeadsetClient client)
    {
        this.client = client;
    }

    @Override
    public void onConnectStatusChanged(String mac, int code)
    {
        if( client.headsetListener != null )
        {
            FileLogger.warn("BLE数据链路", "连接状态改变 》》》》" + mac + ">>>" + code);

            // Nothing happens, not even the log line, when no listener is set. Code 16 reports
            // state 2. Code 32 first clears that address's command queue and then reports state 0.
            // Other codes are ignored.
            switch( code )
            {
                case 16:
                    client.headsetListener.onConnectionStateChange( mac, 2 );
                    break;
                case 32:
                    client.getCommandQueue(mac).clear();
                    client.headsetListener.onConnectionStateChange( mac, 0 );
                    break;
            }
        }
    }
}
