/*
 * One queued NotificationQueue entry: a device address and its raw bytes.
 */
package com.renmeza.qcylibrary;

class PendingNotification
{
    String address;
    byte[] data;

    PendingNotification(NotificationQueue queue, String address, byte[] data)
    {
        this.address = address;
        this.data = data;
    }
}
