/*
 * Receives the bytes read from a characteristic, along with its device address and UUID.
 */
package com.renmeza.qcylibrary.operation;

public interface ReadResultCallback {
    void onReadResult(String address, String uuid, byte[] result);
}
