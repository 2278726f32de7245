/*
 * Keeps at most one published RFCOMM socket and reports to the Handler. connect() and stop()
 * advance generation under the object lock, so a connect thread finishing after a newer call sees
 * itself as stale, closes its socket and stays silent. The connected thread then reads until the
 * stream ends. write() uses whichever socket is current and can be called from any thread.
 */
package com.prirolin.wuqispp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * A classic RFCOMM client link for BluetoothSpp: connect() opens the socket on a worker thread,
 * a reader thread hands what arrives to the handler, write() sends. The handler gets what=1 with
 * the state in arg1 (0 none, 1 listen, 2 connecting, 3 connected, 4 connect failed), what=2 with
 * the bytes under "BTdata", and what=4 with the peer's name under "device_name".
 */
public class BluetoothChatService {
    public static final int MESSAGE_STATE_CHANGE = 1, MESSAGE_READ = 2, MESSAGE_DEVICE_NAME = 4;
    public static final int STATE_NONE = 0, STATE_LISTEN = 1, STATE_CONNECTING = 2, STATE_CONNECTED = 3,
            STATE_CONNECT_FAILED = 4;

    /**
     * Both modes start with this UUID. insecureUuid copies it once at class load, so a later
     * setSecureUuid does not change insecureUuid.
     */
    private static UUID secureUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static UUID insecureUuid = secureUuid;

    private final Handler handler;
    private volatile int state = STATE_NONE;
    private volatile BluetoothSocket socket;
    private int generation;

    public BluetoothChatService(Handler handler) {
        this.handler = handler;
    }

    public static void setSecureUuid(String uuid) {
        secureUuid = UUID.fromString(uuid);
    }

    public static void setInsecureUuid(String uuid) {
        insecureUuid = UUID.fromString(uuid);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private void changeState(int newState) {
        state = newState;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    public synchronized void connect(BluetoothDevice device, boolean secure) {
        // Closes only the published socket. An earlier attempt still blocked in s.connect() is
        // caught by the generation check once it returns.
        closeSocket();
        final int attempt = ++generation;
        changeState(STATE_CONNECTING);
        new Thread(() -> {
            try {
                BluetoothSocket s = secure
                        ? device.createRfcommSocketToServiceRecord(secureUuid)
                        : device.createInsecureRfcommSocketToServiceRecord(insecureUuid);
                s.connect();
                synchronized (BluetoothChatService.this) {
                    // Example: connect() sets generation to 1, then stop() raises it to 2. When
                    // attempt 1's connect returns, 1 != 2, so its socket is closed and no message
                    // is sent.
                    if (attempt != generation) {
                        s.close();
                        return;
                    }
                    socket = s;
                    Message name = handler.obtainMessage(MESSAGE_DEVICE_NAME);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_name", device.getName());
                    name.setData(bundle);
                    handler.sendMessage(name);
                    changeState(STATE_CONNECTED);
                }
                read(s);
            } catch (IOException e) {
                synchronized (BluetoothChatService.this) {
                    if (attempt == generation) {
                        changeState(STATE_CONNECT_FAILED);
                    }
                }
            }
        }, "BluetoothChatService-connect").start();
    }

    private void read(BluetoothSocket s) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            for (int n; (n = in.read(buffer)) != -1; ) {
                Message msg = handler.obtainMessage(MESSAGE_READ);
                Bundle bundle = new Bundle();
                // The buffer is reused on the next read, so each message carries a copy of just
                // the n bytes received, up to 1024.
                bundle.putByteArray("BTdata", Arrays.copyOf(buffer, n));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (IOException ignored) {
        }
        // After stop() or a newer connect(), the field no longer holds s and those calls have
        // already sent their state, so this exit stays silent.
        if (socket == s) {
            socket = null;
            changeState(STATE_NONE);
        }
    }

    public boolean write(byte[] out) {
        // Reading the field once means a concurrent closeSocket() cannot null it between the check
        // and the write.
        BluetoothSocket s = socket;
        if (s == null || state != STATE_CONNECTED) return false;
        try {
            s.getOutputStream().write(out);
            s.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void stop() {
        generation++;
        closeSocket();
        changeState(STATE_NONE);
    }

    private void closeSocket() {
        BluetoothSocket s = socket;
        // Clearing the field before close means the reader, whose read then fails, sees socket !=
        // s and sends no second STATE_NONE after stop().
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
