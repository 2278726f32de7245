/*
 * startOTA reads the whole firmware file and checks that the SPP manager reports a connected
 * device. It then sends the bytes in order on a background thread, reporting each step to an
 * IUpgradeCallback. The isOTA flag marks a run in progress and is cleared on every outcome. The
 * bluetooth callback methods are only passed through to BluetoothHelper.
 */
package com.prirolin.peats.sdksource.jieli.ota;

import android.content.Context;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.prirolin.peats.sdksource.jieli.bluetooth.BluetoothHelper;
import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;

import java.io.File;
import java.nio.file.Files;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs a JieLi firmware update: startOTA writes the file set in the bluetooth option to the
 * connected SPP link in packets and reports start, progress, stop or error to the callback.
 */
@Singleton
public class OTAManager {
    private static final int PACKET_SIZE = 512;
    /**
     * Codes passed in BaseError to onError: the file could not be read, no device is connected, or
     * a packet write failed.
     */
    public static final int ERR_FILE = 0x1001, ERR_NOT_CONNECTED = 0x1002, ERR_SEND = 0x1003;

    /** The OTA options: where the firmware file is. */
    public static class BluetoothOption {
        private String firmwareFilePath;

        public String getFirmwareFilePath() { return firmwareFilePath; }

        public void setFirmwareFilePath(String path) { firmwareFilePath = path; }
    }

    private final Context context;
    private final ConfigHelper configHelper;
    private final BluetoothHelper bluetoothHelper;
    private final BluetoothOption bluetoothOption = new BluetoothOption();
    private volatile boolean isOTA;

    @Inject
    public OTAManager(Context context, ConfigHelper configHelper, BluetoothHelper bluetoothHelper) {
        this.context = context;
        this.configHelper = configHelper;
        this.bluetoothHelper = bluetoothHelper;
    }

    public BluetoothOption getBluetoothOption() { return bluetoothOption; }

    public boolean isOTA() { return isOTA; }

    public void registerBluetoothCallback(BtEventCallback callback) {
        bluetoothHelper.registerCallback(callback);
    }

    public void unregisterBluetoothCallback(BtEventCallback callback) {
        bluetoothHelper.unregisterCallback(callback);
    }

    /**
     * Returns at once. A call made while a run is in progress is ignored, and callbacks arrive on
     * the jieli-ota thread.
     */
    public void startOTA(IUpgradeCallback callback) {
        if (isOTA) return;
        isOTA = true;
        new Thread(() -> {
            try {
                byte[] firmware;
                try {
                    // Any failure here, including an unset path, reports ERR_FILE before
                    // onStartOTA is ever called.
                    firmware = Files.readAllBytes(new File(bluetoothOption.getFirmwareFilePath()).toPath());
                } catch (Exception e) {
                    callback.onError(new BaseError(ERR_FILE, 0, 0, "cannot read firmware file"));
                    return;
                }
                if (bluetoothHelper.getConnectedDevice() == null) {
                    callback.onError(new BaseError(ERR_NOT_CONNECTED, 0, 0, "device not connected"));
                    return;
                }
                callback.onStartOTA();
                for (int sent = 0; sent < firmware.length; ) {
                    // The last packet takes whatever is left; for example, 1300 bytes go out as
                    // 512, 512 and 276.
                    int n = Math.min(PACKET_SIZE, firmware.length - sent);
                    byte[] packet = new byte[n];
                    System.arraycopy(firmware, sent, packet, 0, n);
                    // Packets are written synchronously, one after another, and the first failed
                    // write ends the run, reporting the offset reached.
                    if (!bluetoothHelper.getSppManager().writeDataToSppDevice(packet)) {
                        callback.onError(new BaseError(ERR_SEND, 0, 0, "write failed at " + sent));
                        return;
                    }
                    sent += n;
                    // Float division gives the percentage sent; for 1300 bytes it reads about
                    // 39.4, then 78.8, then 100.
                    callback.onProgress(1, sent * 100f / firmware.length);
                }
                callback.onStopOTA();
            } finally {
                isOTA = false;
            }
        }, "jieli-ota").start();
    }
}
