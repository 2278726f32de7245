/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

import android.net.Uri;

public class UpdateOptions {
    private final Uri fileLocation;
    private final int gaiaVersion;

    private UpdateOptions(Uri fileLocation, int gaiaVersion) {
        this.fileLocation = fileLocation;
        this.gaiaVersion = gaiaVersion;
    }

    /** The old client's form; the three flags (log, RWCP, acknowledged) change nothing in this stand-in. */
    public UpdateOptions(Uri fileLocation, boolean logged, boolean rwcp, boolean acknowledged, int gaiaVersion) {
        this(fileLocation, gaiaVersion);
    }

    public static UpdateOptions getDefaultOptions(Uri fileLocation, int gaiaVersion) {
        return new UpdateOptions(fileLocation, gaiaVersion);
    }

    public Uri getFileLocation() { return fileLocation; }

    public int getGaiaVersion() { return gaiaVersion; }
}
