/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.Link;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.ConnectionSubscriber;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class DisconnectionRequest extends Request<Void, Void, Void> {

    public DisconnectionRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
        Link link = new Link(GaiaClientService.getAddress());
        GaiaClientService.closeSocket();
        GaiaClientService.getPublicationManager().publish(ConnectionSubscriber.class,
                s -> s.onConnectionStateChanged(link, ConnectionState.DISCONNECTED));
        onComplete(null);
    }

    @Override
    protected void onEnd() {
    }
}
