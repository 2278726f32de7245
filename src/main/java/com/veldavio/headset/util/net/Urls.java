package com.veldavio.headset.util.net;

/**
 * Paths of the old server, relative to its host.
 */
public interface Urls {
    /**
     * Settings and texts kept by key: append the key (BASE_SETTING, product_{id}, ota_{id}).
     */
    String SYSTEM_SOMETHING_URL = "system/something/";
}
