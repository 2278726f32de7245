/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.libraries.upgrade.data;

public enum ConfirmationOptions { CONFIRM, INTERACTIVE_COMMIT, ABORT, CANCEL, SILENT_COMMIT }
