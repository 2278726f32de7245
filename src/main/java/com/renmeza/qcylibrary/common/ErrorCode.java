/*
 * Holds integer error-code constants: -1 to -6 cover setup, support, Bluetooth,
 * service/characteristic and connection failures, while 101 and 102 cover OTA link and OTA check
 * failures.
 */
package com.renmeza.qcylibrary.common;

public class ErrorCode {
    // 未初始化
    public static final int Error_NoInit = -1;
    // 不支持
    public static final int Error_Unspupport = -2;
    // 蓝牙被关闭
    public static final int Error_Bluetooth_Close = -3;
    // 没有找到服务器或特征值
    public static final int Error_NO_Server = -4;
    // 没有写特征值
    public static final int Error_NO_WriteChar = -5;
    // 连接失败
    public static final int Errot_Connect_Fail = -6;

    // 没有OTA通信连接
    public static final int Error_OTA_NOServer = 101;
    // OTA检查失败
    public static final int Error_OTA_CHECK = 102;

}
