/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

import java.util.UUID;

public enum UUIDServices {
    SPP(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

    private final UUID uuid;

    UUIDServices(UUID uuid) { this.uuid = uuid; }

    public UUID getUuid() { return uuid; }
}
