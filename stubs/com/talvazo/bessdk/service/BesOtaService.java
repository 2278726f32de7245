/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.bessdk.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.talvazo.bessdk.scan.BtHeleper;
import com.talvazo.bessdk.service.base.BesServiceConfig;
import com.talvazo.bessdk.service.base.BesServiceListener;
import com.talvazo.sdk.device.HmDevice;
import com.talvazo.sdk.ota.OTADfuInfo;
import com.talvazo.sdk.ota.OTATask;
import com.talvazo.sdk.ota.RemoteOTAConfig;
import com.talvazo.sdk.utils.OTAStatus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * startDataTransfer opens an RFCOMM link to the configured device on the service UUID and writes
 * the local file in chunks: STARTED, UPDATING with progress, VERIFYING, VERIFIED; applyNewFirmware
 * then reports SUCCEED. Any failure reports FAILED.
 */
public class BesOtaService implements OTATask {
    private static final int CHUNK_SIZE = 512;
    private final BesServiceConfig config;
    private final BesServiceListener listener;
    private final Context context;
    private RemoteOTAConfig otaConfig;
    private StatusListener statusListener;
    private volatile BluetoothSocket socket;
    private volatile boolean stopped;

    public BesOtaService(BesServiceConfig config, BesServiceListener listener, Context context) {
        this.config = config;
        this.listener = listener;
        this.context = context;
    }

    @Override public RemoteOTAConfig getOtaConfig() { return otaConfig; }

    @Override public void setOtaConfig(RemoteOTAConfig config) { this.otaConfig = config; }

    @Override
    public void startDataTransfer(OTADfuInfo info, StatusListener statusListener) {
        this.statusListener = statusListener;
        stopped = false;
        HmDevice device = config.getDevice();
        new Thread(() -> {
            statusListener.onOTAStatusChanged(OTAStatus.STATUS_STARTED, device);
            try {
                byte[] firmware = Files.readAllBytes(new File(otaConfig.getLocalPath()).toPath());
                BluetoothAdapter adapter = BtHeleper.getBluetoothAdapter(context);
                BluetoothSocket s = adapter.getRemoteDevice(device.getDeviceMAC())
                        .createRfcommSocketToServiceRecord(config.getServiceUUID());
                s.connect();
                socket = s;
                listener.onTotaConnectState(true, device);
                statusListener.onOTAStatusChanged(OTAStatus.STATUS_UPDATING, device);
                OutputStream out = s.getOutputStream();
                for (int sent = 0; sent < firmware.length; ) {
                    if (stopped) {
                        statusListener.onOTAStatusChanged(OTAStatus.STATUS_CANCELED, device);
                        return;
                    }
                    int n = Math.min(CHUNK_SIZE, firmware.length - sent);
                    out.write(firmware, sent, n);
                    out.flush();
                    sent += n;
                    statusListener.onOTAProgressChanged(sent * 100f / firmware.length, device);
                }
                statusListener.onOTAStatusChanged(OTAStatus.STATUS_VERIFYING, device);
                statusListener.onOTAStatusChanged(OTAStatus.STATUS_VERIFIED, device);
            } catch (Exception e) {
                statusListener.onOTAStatusChanged(OTAStatus.STATUS_FAILED, device);
            }
        }, "bes-ota").start();
    }

    @Override
    public void applyNewFirmware(int delaySeconds) {
        if (statusListener != null) statusListener.onOTAStatusChanged(OTAStatus.STATUS_SUCCEED, config.getDevice());
        close();
    }

    @Override
    public void stopDataTransfer() {
        stopped = true;
        close();
    }

    private void close() {
        BluetoothSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
