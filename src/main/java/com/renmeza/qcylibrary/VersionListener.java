/*
 * Parses a version read result with TextBean and passes its text and raw text, with the address,
 * to the client's headset listener, if a listener is set.
 */
package com.renmeza.qcylibrary;

import com.renmeza.qcylibrary.dataBean.TextBean;
import com.renmeza.qcylibrary.operation.ReadResultCallback;

// Version Info
class VersionListener implements ReadResultCallback
{
    final QCYHeadsetClient client;
    VersionListener( QCYHeadsetClient client )
    {
        this.client = client;
    }

    @Override
    public void onReadResult(String mac, String characteristicId, byte[] value)
    {
        TextBean textBean = new TextBean( value );

        if( client.headsetListener != null )
            client.headsetListener.onVersionReceive( mac, textBean.getText(), textBean.getRawText() );
    }
}
