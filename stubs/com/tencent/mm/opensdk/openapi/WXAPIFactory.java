// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a sign-in/share service: the served AAR's classes
// carry no stack map frames and fail JVM verification on the host, so the app registers with this plain one.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** An API whose registration is accepted; nothing is sent anywhere. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return id -> true;
    }
}
