/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public enum UpgradeErrorStatus { GAIA_INITIALISATION_ERROR, FILE_ERROR, CONNECTION_ERROR, UPGRADE_PROCESS_ERROR;

    /** The status as words, e.g. "connection error". */
    public String getString() { return name().toLowerCase(java.util.Locale.ROOT).replace('_', ' '); }
}
