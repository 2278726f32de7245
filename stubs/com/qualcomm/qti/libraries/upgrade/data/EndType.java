/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.libraries.upgrade.data;

public enum EndType { COMPLETE, SILENT_COMMIT, ABORTED, UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID }
