package com.veldavio.headset.page.activity.base;

import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;

import org.simple.eventbus.Subscriber;

/**
 * Base for screens that work on the connected headset: follows the GAIA link (isConnected and the
 * onDevice* hooks) and closes when the main screen asks the device screens to close.
 */
public abstract class BaseDeviceOperateActivity extends BaseSoundPeatsActivity {
    protected boolean isConnected = false;

    protected void onDeviceConnect(String macAddress) {
        isConnected = true;
    }

    protected void onDeviceDisConnect(String macAddress) {
        isConnected = false;
    }

    protected void onDeviceConnectError(String macAddress) {
        isConnected = false;
    }

    /**
     * The event carries no address, so the hooks get "". States other than CONNECTED and
     * DISCONNECTED leave isConnected as it is.
     */
    @Subscriber(tag = "GAIA_CONNECTION_STATE_CHANGED")
    private void onGaiaConnectionStateChanged(ConnectionState state) {
        if (state == ConnectionState.CONNECTED) {
            onDeviceConnect("");
        } else if (state == ConnectionState.DISCONNECTED) {
            onDeviceDisConnect("");
        }
    }

    @Subscriber(tag = "GAIA_CONNECTION_ERROR")
    private void onGaiaConnectionError(BluetoothStatus status) {
        onDeviceConnectError("");
    }

    /**
     * Posted to close every open device screen at once; the message is ignored.
     */
    @Subscriber(tag = "ON_DEVICE_OPERATE_ACTIVITY_FINISH")
    private void onDeviceOperateActivityFinish(String message) {
        finish();
    }
}
