/*
 * Connects GaiaOTATool to one device MAC address and restarts the link when one is already open.
 * When already connected, connectByGaiaOTA disconnects first and sets reconnectGaia, and the later
 * gaiaOTADisconnect call sees the flag and connects again. gaiaConnect and gaiaOTADisconnect pass
 * connection events into the afterDeviceConnect and afterDeviceDisConnect hooks, which are empty
 * here so that subclasses can fill them.
 */
package com.jalnefen.tool_base.util.model;

import android.content.Context;

import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.tool.GaiaOTATool;

/**
 * Gaia连接设备服务
 */

public class ConnectModel {

    private boolean reconnectGaia = false;
    private boolean isTryingConnect = false;
    protected Context context;
    protected String deviceMacAddress;

    public ConnectModel(Context context,String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
        this.context = context;
    }

    public void startConnect() {
        connectByGaiaOTA();

    }

    public void disConnect() {

        isTryingConnect = false;
        if (GaiaOTATool.isConnected()) {
            GaiaOTATool.disconnect(context);
        }
    }


    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    protected void connectByGaiaOTA() {
        if (GaiaOTATool.isConnected()) {
            LogUtil.e("connectByGaiaOTA isConnected");
            reconnectGaia = true;
            GaiaOTATool.disconnect(context);
            // 断开完成后在gaiaOTADisconnect中重新连接
        } else {
            LogUtil.e("connectByGaiaOTA connect ：" + deviceMacAddress);
            GaiaOTATool.connect(context, deviceMacAddress);
        }
    }

    public void gaiaConnect() {
        isTryingConnect = false;
        // 连接成功
        afterDeviceConnect();
    }

    /**
     * Runs the disconnect hook first. It returns true only when connectByGaiaOTA requested this
     * disconnect and a new connect has just been started; any other disconnect returns false.
     */
    public boolean gaiaOTADisconnect() {
        afterDeviceDisConnect();
        if (reconnectGaia) {
            // 重新发起gaia连接
            reconnectGaia = false;
            connectByGaiaOTA();
            return true;
        }

        return false;
    }


    protected void afterDeviceConnect() {

    }

    protected void afterDeviceDisConnect() {

    }
}
