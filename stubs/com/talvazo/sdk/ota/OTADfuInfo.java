/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.sdk.ota;

public class OTADfuInfo {
    private final String version;
    private final int breakpoint;

    public OTADfuInfo(String version, int breakpoint) {
        this.version = version;
        this.breakpoint = breakpoint;
    }

    public String getVersion() { return version; }

    public int getBreakpoint() { return breakpoint; }
}
