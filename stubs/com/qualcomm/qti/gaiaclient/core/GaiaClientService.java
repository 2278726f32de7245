/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.QTILManager;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager;

/**
 * Holds the managers and the one RFCOMM link that the stand-in requests open, write to and close.
 */
public final class GaiaClientService {
    private static PublicationManager publicationManager;
    private static RequestManager requestManager;
    private static QTILManager qtilManager;
    private static BluetoothSocket socket;
    private static String address;

    private GaiaClientService() {}

    public static synchronized void prepare(Context context) {
        if (publicationManager == null) publicationManager = new PublicationManager();
        if (requestManager == null) requestManager = new RequestManager();
        if (qtilManager == null) qtilManager = new QTILManager();
    }

    public static synchronized void release(Context context) {
        closeSocket();
        publicationManager = null;
        requestManager = null;
        qtilManager = null;
    }

    public static PublicationManager getPublicationManager() { return publicationManager; }

    public static RequestManager getRequestManager() { return requestManager; }

    public static QTILManager getQtilManager() { return qtilManager; }

    public static synchronized BluetoothSocket getSocket() { return socket; }

    /** The address of the device at the other end of the link. */
    public static synchronized String getAddress() { return address; }

    public static synchronized void setSocket(BluetoothSocket newSocket, String newAddress) {
        closeSocket();
        socket = newSocket;
        address = newAddress;
    }

    public static synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (java.io.IOException ignored) {
            }
            socket = null;
        }
    }
}
