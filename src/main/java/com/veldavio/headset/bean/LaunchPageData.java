package com.veldavio.headset.bean;

/**
 * A launch picture: shown when enabled (1).
 */
public class LaunchPageData {
    /**
     * 1 means the picture is shown; other values mean it is not.
     */
    private int isEnable;
    private String ossUrl;

    public int getIsEnable() {
        return isEnable;
    }

    public String getOssUrl() {
        return ossUrl;
    }
}
