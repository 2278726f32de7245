/*
 * Sends named Gaia commands to the connected device to read or change settings such as firmware
 * version, battery levels, LED, ear detection, game mode, warning tone, custom keys and music
 * control. Each public method forwards to a private one that posts a Runnable with a 300 ms delay.
 * The Runnable calls GaiaOTATool.getDeviceInfo with only a command name, or setDeviceInfo with a
 * command name and a byte payload. No result comes back through this class, and each call posts
 * one command.
 */
package com.jalnefen.tool_base.util.model;

import android.content.Context;
import android.os.Handler;

import com.jalnefen.tool_base.util.tool.GaiaOTATool;

/**
 * 获取设备status相关信息
 * （电量、版本等）
 */

public class GetDeviceInfoModel {

    /**
     * Context passed to every GaiaOTATool call.
     */
    private Context mContext;

    public GetDeviceInfoModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns at once; the command goes out about 300 ms later, and any reply arrives through
     * GaiaOTATool rather than a return value.
     */
    public void getDeviceFWVersion(){

        getGaiaDeviceFWVersion();
    }

    public void getDeviceLeftBattery(){
        getGaiaDeviceLeftBattery();
    }

    public void getDeviceRightBattery(){
        getGaiaDeviceRightBattery();
    }

    public void getDeviceLedStatus(){
        getGaiaDeviceLedStatus();
    }

    /**
     * Only the low 8 bits of value are sent: 1 becomes the single byte 0x01, and 257 also becomes
     * 0x01.
     */
    public void setDeviceLedStatus(int value){
        setGaiaDeviceLedStatus(value);
    }

    public void getDeviceEarEntryDetection(){
        getGaiaDeviceEarEntryDetection();
    }

    public void setDeviceEarEntryDetection(int value){
        setGaiaDeviceEarEntryDetection(value);
    }

    public void getDeviceGameMode(){
        getGaiaDeviceGameMode();
    }

    public void setDeviceGameMode(int value){
        setGaiaDeviceGameMode(value);
    }

    /**
     * Sent through getDeviceInfo with the RESTORE name and no payload, the same way as the read
     * commands.
     */
    public void restore(){
        gaiaRestore();
    }

    public void getWarningToneToggle(){
        getGaiaDeviceWarningToneToggle();
    }

    public void setWarningToneToggle(int value){
        setGaiaDeviceWarningToneToggle(value);
    }

    public void getCustomKey(){
        getGaiaDeviceCustomKey();
    }

    /**
     * The array reference is used when the delayed Runnable runs, so changes made to it within
     * those 300 ms are what gets sent.
     */
    public void setCustomKey(byte[] value){
        setGaiaDeviceCustomKey(value);
    }


    /**
     * index is packed into one byte the same way as the setter values, keeping its low 8 bits.
     */
    public void musicControl(int index){
        gaiaDeviceMusicControl(index);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so these methods must be called from a
     * thread that has one. Calls made together run in the order they were posted, each about 300
     * ms after its call.
     */
    private void getGaiaDeviceFWVersion() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"GET_FW_VERSION");
            }
        }, 300);
    }

    private void getGaiaDeviceLeftBattery(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"GET_LEFT_BATTERY");
            }
        }, 300);
    }

    private void getGaiaDeviceRightBattery(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"GET_RIGHT_BATTERY");
            }
        }, 300);
    }

    private void getGaiaDeviceLedStatus(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"GET_LED_STATUS");
            }
        }, 300);
    }

    private void setGaiaDeviceLedStatus(final int value){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A one-byte payload built inside the Runnable from the value captured when the
                // method was called.
                byte[] status = new byte[1];
                status[0] = (byte) value;
                GaiaOTATool.setDeviceInfo(mContext,"SET_LED_STATUS", status);
            }
        }, 300);
    }

    private void getGaiaDeviceEarEntryDetection(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"GET_EAR_ENTRY_DETECTION");
            }
        }, 300);
    }

    private void setGaiaDeviceEarEntryDetection(final int value){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] status = new byte[1];
                status[0] = (byte) value;
                GaiaOTATool.setDeviceInfo(mContext,"SET_EAR_ENTRY_DETECTION", status);
            }
        }, 300);
    }

    private void getGaiaDeviceGameMode(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"GET_GAME_MODE");
            }
        }, 300);
    }

    private void setGaiaDeviceGameMode(final int value){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] status = new byte[1];
                status[0] = (byte) value;
                GaiaOTATool.setDeviceInfo(mContext,"SET_GAME_MODE", status);
            }
        }, 300);
    }

    private void gaiaRestore(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"RESTORE");
            }
        }, 300);
    }

    private void getGaiaDeviceWarningToneToggle(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"GET_WARNING_TONE_TOGGLE");
            }
        }, 300);
    }

    private void setGaiaDeviceWarningToneToggle(final int value){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] status = new byte[1];
                status[0] = (byte) value;
                GaiaOTATool.setDeviceInfo(mContext,"SET_WARNING_TONE_TOGGLE", status);
            }
        }, 300);
    }

    private void getGaiaDeviceCustomKey(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.getDeviceInfo(mContext,"GET_CUSTOM_KEY");
            }
        }, 300);
    }

    private void setGaiaDeviceCustomKey(final byte[] value){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GaiaOTATool.setDeviceInfo(mContext,"SET_CUSTOM_KEY", value);
            }
        }, 300);
    }


    private void gaiaDeviceMusicControl(final int index){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] status = new byte[1];
                status[0] = (byte) index;
                GaiaOTATool.setDeviceInfo(mContext,"MUSIC_CONTROL", status);
            }
        }, 300);
    }


}
