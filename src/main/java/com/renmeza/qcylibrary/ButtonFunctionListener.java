/*
 * Handles a read result for the button-function characteristic. KeyValueDataBean parses the raw
 * bytes, and its key-to-value map goes to the client's headset listener with the device address,
 * if a listener is set.
 */
package com.renmeza.qcylibrary;

import com.renmeza.qcylibrary.dataBean.KeyValueDataBean;
import com.renmeza.qcylibrary.operation.ReadResultCallback;

// Button Function
class ButtonFunctionListener implements ReadResultCallback
{
    final QCYHeadsetClient client;
    ButtonFunctionListener( QCYHeadsetClient client )
    {
        this.client = client;
    }

    @Override
    public void onReadResult(String mac, String characteristicId, byte[] value)
    {
        KeyValueDataBean keyValueDataBean = new KeyValueDataBean( value );

        if( client.headsetListener != null )
            client.headsetListener.onButtonFunctionChange( mac, keyValueDataBean.getValues() );
    }
}
