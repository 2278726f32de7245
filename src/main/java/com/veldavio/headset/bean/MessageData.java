package com.veldavio.headset.bean;

/**
 * A pushed message and when it was sent.
 */
public class MessageData {
    /**
     * A message's text with its creation time, read only here.
     */
    private String pushContent;
    private long createTs;

    public String getPushContent() {
        return pushContent;
    }

    public long getCreateTs() {
        return createTs;
    }
}
