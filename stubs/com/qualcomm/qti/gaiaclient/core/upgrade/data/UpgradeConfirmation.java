/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public enum UpgradeConfirmation { COMMIT, IN_PROGRESS, TRANSFER_COMPLETE, BATTERY_LOW_ON_DEVICE, WARNING_FILE_IS_DIFFERENT }
