/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.Link;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.UUIDServices;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.ConnectionSubscriber;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.utils.BluetoothUtils;

/** Opens an RFCOMM link to the address on a worker thread and publishes the connection state. */
public class ConnectionRequest extends Request<Void, Void, BluetoothStatus> {
    private final String address;

    public ConnectionRequest(String address, RequestListener<Void, Void, BluetoothStatus> listener) {
        super(listener);
        this.address = address;
    }

    @Override
    public void run(Context context) {
        Link link = new Link(address);
        onProgress(null);
        GaiaClientService.getPublicationManager().publish(ConnectionSubscriber.class,
                s -> s.onConnectionStateChanged(link, ConnectionState.CONNECTING));
        new Thread(() -> {
            try {
                BluetoothDevice device = BluetoothUtils.getBluetoothAdapter(context).getRemoteDevice(address);
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUIDServices.SPP.getUuid());
                socket.connect();
                GaiaClientService.setSocket(socket, address);
                GaiaClientService.getPublicationManager().publish(ConnectionSubscriber.class,
                        s -> s.onConnectionStateChanged(link, ConnectionState.CONNECTED));
                onComplete(null);
            } catch (Exception e) {
                GaiaClientService.getPublicationManager().publish(ConnectionSubscriber.class,
                        s -> s.onConnectionError(link, BluetoothStatus.CONNECTION_FAILED));
                onError(BluetoothStatus.CONNECTION_FAILED);
            }
        }, "gaia-connect").start();
    }

    @Override
    protected void onEnd() {
    }
}
