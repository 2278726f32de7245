/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.data;

public enum DeviceInfo { APPLICATION_VERSION, SERIAL_NUMBER, VARIANT_NAME, BATTERY_LEVEL }
