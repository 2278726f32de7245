/*
 * Receives raw bytes, with their device address, from NotificationQueue.
 */
package com.renmeza.qcylibrary;

public interface RawDataListener {

    void onRawData(String mac,byte[] bytes);

}
