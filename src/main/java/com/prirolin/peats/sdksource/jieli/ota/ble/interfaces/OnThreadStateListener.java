/*
 * Receives a thread's start and end, each identified by id and name.
 */
package com.prirolin.peats.sdksource.jieli.ota.ble.interfaces;

public interface OnThreadStateListener {
    void onStart(long id, String name);

    void onEnd(long id, String name);
}
