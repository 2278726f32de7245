/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

public enum BluetoothStatus { SUCCESS, CONNECTION_FAILED, DEVICE_NOT_FOUND, IN_PROGRESS }
