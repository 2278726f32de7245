/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.sdk.utils;

public enum OTAStatus {
    STATUS_UNKNOWN, STATUS_STARTED, STATUS_UPDATING, STATUS_VERIFYING, STATUS_VERIFIED,
    STATUS_SUCCEED, STATUS_FAILED, STATUS_CANCELED, STATUS_PAUSED, STATUS_REBOOT
}
