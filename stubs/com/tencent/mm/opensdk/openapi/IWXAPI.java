// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a sign-in/share service: the served AAR's classes
// carry no stack map frames and fail JVM verification on the host, so the app registers with this plain one.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
