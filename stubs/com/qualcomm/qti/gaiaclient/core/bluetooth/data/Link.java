/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

public class Link {
    private final String bluetoothAddress;

    public Link(String bluetoothAddress) { this.bluetoothAddress = bluetoothAddress; }

    public String getBluetoothAddress() { return bluetoothAddress; }
    /** The link's transport: an SPP (RFCOMM) socket. */
    public Transport getTransport() { return new Transport(); }

    public static class Transport {
        public UUIDServices getUuidService() { return UUIDServices.SPP; }
    }
}
