/*
 * Status callback that discards every result code it receives.
 */
package com.renmeza.qcylibrary;

import com.syvivo.bluetooth.library.connect.response.BleStatusResponse;

class EmptyListener implements BleStatusResponse
{
    final QCYHeadsetClient client;
    EmptyListener( QCYHeadsetClient client )
    {
        this.client = client;
    }

    @Override
    public void onResponse(int code) {

    }
}
