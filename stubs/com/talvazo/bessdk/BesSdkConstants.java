/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.bessdk;

import java.util.UUID;

public final class BesSdkConstants {
    private BesSdkConstants() {}

    /** The classic SPP service through which the stand-in sends the firmware. */
    public static final UUID BES_SPP_CONNECT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final UUID BES_OTA_SERVICE_OTA_UUID = BES_SPP_CONNECT;
}
