/*
 * Turns Bluetooth adapter and connection broadcasts into calls on one optional
 * OnBluetoothListener. onReceive reads the action and then the state extra. It forwards
 * turning-on, turning-off, off and disconnect events at once, while adapter-on and
 * device-connected events are posted through a Handler after a fixed delay. The listener field is
 * shared by onReceive and those delayed runnables, and setListener may replace or clear it at any
 * time.
 */
package com.jalnefen.tool_base.page.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.jalnefen.tool_base.util.LogUtil;

public class BluetoothListenerReceiver extends BroadcastReceiver {
    /**
     * Null until setListener is called; every path checks it before calling, so events that arrive
     * with no listener set are dropped.
     */
    private OnBluetoothListener listener;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // The default 0 matches none of the four adapter states handled below, so a
                // broadcast without the extra is logged and otherwise ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                LogUtil.e("onReceive : ACTION_STATE_CHANGED : " + blueState);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        if (listener != null) {
                            listener.onBluetoothTurningOff();
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("BluetoothListener", "STATE_ON");
                        if (listener != null) {
                            // onBluetoothOn is delayed 2500 ms; the listener field is read when
                            // the delay ends, so a listener cleared meanwhile is not called.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onBluetoothOn();
                                }
                            },2500);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        if (listener != null) {
                            listener.onBluetoothTurningOn();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        if (listener != null) {
                            listener.onBluetoothOff();
                        }
                        break;
                }
                break;
            case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                // The default 0 equals BluetoothAdapter.STATE_DISCONNECTED, so a broadcast without
                // the extra is handled as a disconnect.
                int btConnectState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                switch (btConnectState) {
                    case BluetoothAdapter.STATE_CONNECTED:
                        LogUtil.e("onReceive : STATE_CONNECTED ");
                        if (listener != null) {
                            // new Handler() binds to the looper of the thread running onReceive.
                            // onDeviceConnected fires 1000 ms later and rechecks the listener at
                            // that point.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onDeviceConnected();
                                }
                            },1000);
                        }
                        break;
                    case BluetoothAdapter.STATE_DISCONNECTED:
                        LogUtil.e("onReceive : STATE_DISCONNECTED ");
                        if (listener != null) {
                            listener.onDeviceDisconnected();
                        }
                        break;
                }
                break;
            // If the receiver is registered for this action as well as
            // ACTION_CONNECTION_STATE_CHANGED, one connection can reach onDeviceConnected twice:
            // after 1000 ms and again after 1800 ms.
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                LogUtil.e("onReceive : ACTION_ACL_CONNECTED ");
                if (listener != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDeviceConnected();
                        }
                    },1800);
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                LogUtil.e("onReceive : ACTION_ACL_DISCONNECTED ");
                if (listener != null) {
                    // Disconnects are reported without delay, so a disconnect can arrive before a
                    // connected callback that is still pending.
                    listener.onDeviceDisconnected();
                }
                break;
        }
    }

    /**
     * Replacing or clearing the listener also affects callbacks that are already posted, because
     * they read the field when they run.
     */
    public void setListener(OnBluetoothListener listener) {
        this.listener = listener;
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the events
     * they need.
     */
    public static class OnBluetoothListener {
        public void onBluetoothTurningOff() {
        }

        public void onDeviceConnected() {
        }

        public void onDeviceDisconnected() {
        }

        public void onBluetoothOn() {
        }

        public void onBluetoothTurningOn() {
        }

        public void onBluetoothOff() {
        }
    }
}
