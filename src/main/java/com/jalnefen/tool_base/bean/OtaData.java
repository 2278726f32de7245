/*
 * Holds one firmware file entry as the server describes it: an id, a software version, a size, a
 * file name and a download URL, exposed through getters only.
 */
package com.jalnefen.tool_base.bean;

/**
 * A firmware file the server offers for a product's firmware.
 */
public class OtaData {
    private String id;
    private String softwareVersion;
    private long otaSize;
    private String otaName;
    private String ossUrl;

    public String getId() {
        return id;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public long getOtaSize() {
        return otaSize;
    }

    public String getOtaName() {
        return otaName;
    }

    public String getOssUrl() {
        return ossUrl;
    }
}
