/*
 * Reads the SPP input stream on its own thread while the manager's connected flag holds, handing
 * each chunk to the listener on that same reader thread. The first failed read clears connected
 * and leaves the loop, and a flag cleared by close() stops it before the next read. Either way
 * onDisconnected is then posted to the main looper.
 */
package com.renmeza.qcylibrary.protocol;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syvivo.bluetooth.library.synchronized_.for_;

import java.io.IOException;
import java.util.Arrays;

class ReadLoopTask implements Runnable {
    final ConnectTask task;

    ReadLoopTask(ConnectTask connectTask) {
        this.task = connectTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        byte[] buffer = new byte[256];
        while (this.task.manager.connected) {
            try {
                // The 256-byte buffer is reused, so copyOf trims it to the count read and gives
                // each listener its own array: a 20-byte read yields a new 20-byte copy.
                byte[] data = Arrays.copyOf(buffer, this.task.manager.inputStream.read(buffer));
                Log.e(this.task.manager.tag, "read " + for_.do__3(data));
                if (this.task.manager.listener != null) {
                    // Unlike the other callbacks, onDataReceived runs on this reader thread rather
                    // than the main looper.
                    this.task.manager.listener.onDataReceived(data);
                }
                continue;
            } catch (IOException e) {
                Log.e(this.task.manager.tag, "run() read " + e.getMessage());
            } catch (Exception e) {
                // any other failure (e.g. end of stream) also ends the read loop
            }
            this.task.manager.connected = false;
            break;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.task.manager.listener != null) {
                this.task.manager.listener.onDisconnected(this.task.manager.remoteDevice);
            }
        });
    }
}
