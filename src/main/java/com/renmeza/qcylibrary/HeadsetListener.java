/*
 * Callback interface through which the headset client reports per-device events: connection state,
 * battery, EQ, version, mode switches, noise, prompt names, button mapping, pairing name,
 * Bluetooth name and errors. In the shown code, state 2 is reported after status code 16 or after
 * successful service discovery, and state 0 after status code 32.
 */
package com.renmeza.qcylibrary;

import com.renmeza.qcylibrary.dataBean.EQDataBean;
import com.renmeza.qcylibrary.dataBean.EQParamBean;
import com.renmeza.qcylibrary.dataBean.PairnameDataBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The two onEQDataChange overloads serve the same EQ data. The payload's first byte decides which
 * one fires: zero gives the band list, anything else gives EQDataBean.
 */
public interface HeadsetListener {

    /**
     * 连接状态改变
     */
    void onConnectionStateChange(String mac, int state);

    /**
     * 电量改变
     */
    void onBatteryChange(String address, int leftBattery, int leftCharge, int rightBattery, boolean leftCharging, boolean rightCharging, boolean chargerInBox);

    /**
     * EQ值改变
     */
    void onEQDataChange(String address, ArrayList<EQParamBean> array);

    /**
     * EQ值改变
     */
    void onEQDataChange(String address, EQDataBean eqDataBean);

    /**
     * 版本号回调
     * @param version 版本号
     * @param allVersion 带类型的版本号
     */
    void onVersionReceive(String address, String version, String allVersion);

    /**
     * 睡眠模式改变
     */
    void onSleepChange(String address, boolean result);

    /**
     * 延迟模式改变
     */
    void onDiyanshiChangeChange(String address, boolean result);

    /**
     * 多连接模式改变
     */
    void onMultipointConnectChange(String address, boolean result);

    /**
     * LDAC模式改变
     */
    void onLDACChange(String address, boolean result);

    /**
     * 降噪数值回调,执于返回的噪声影响字节数
     */
    void onNoiseValueChange(String address, int type, int noise);

    /**
     * 提示音返回字符串
     */
    void onPromptNameChange(String address, String msg);

    /**
     * 按键功能改变
     */
    void onButtonFunctionChange(String address, HashMap<String,Integer> dic);

    /**
     * Unlike the other methods, the first argument is a type string rather than a device address.
     */
    void onPairNameResult(String type,PairnameDataBean pairnameMsg);

    void onBTInfoChange(String address, String btName);

    /**
     * A failed connect or service discovery reports error code -6, with the connect callback's
     * reconnect flag passed as isPairingDevice.
     */
    void onError(String address, int errorCode,boolean isPairingDevice);

}
