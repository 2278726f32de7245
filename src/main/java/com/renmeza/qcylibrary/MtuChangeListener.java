/*
 * Stores, per device address, the usable payload size that follows from the MTU granted after
 * service discovery.
 */
package com.renmeza.qcylibrary;

import com.syvivo.bluetooth.library.connect.response.BleMtuResponse;
import com.renmeza.qcylibrary.utils.FileLogger;

// Change MTU
class MtuChangeListener implements BleMtuResponse
{
    final ServiceDiscoveryCallback owner;
    MtuChangeListener( ServiceDiscoveryCallback owner )
    {
        this.owner = owner;
    }

    @Override
    public void onResponse( int code, Integer data )
    {
        FileLogger.warn("BLE数据链路", "改变MTU 》》》》"+data);
        // Three bytes are subtracted from the MTU and the result is floored at 20. An MTU of 23 or
        // less stores 20; an MTU of 185 stores 182.
        int i = data - 3;
        if (i <= 20){
            i = 20;
        }
        owner.client.functions.put(owner.mac,i);
    }
}
