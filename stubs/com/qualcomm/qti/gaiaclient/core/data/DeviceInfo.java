/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.data;

public enum DeviceInfo { APPLICATION_VERSION, SERIAL_NUMBER, VARIANT_NAME, BATTERY_LEVEL,
    FW_VERSION, LEFT_BATTERY, RIGHT_BATTERY,
    COMMANDS_030A_RESULT, COMMANDS_030B_RESULT, COMMANDS_030C_RESULT, COMMANDS_030D_RESULT, COMMANDS_030E_RESULT }
