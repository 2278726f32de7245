// Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location), which no
// registry serves. Written from its callers (BaiduMapLocationDataSource, MyLocationListener).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    /** Called with each location result, on the main thread. */
    public abstract void onReceiveLocation(BDLocation location);

    /** Called with the reason when no location can be had. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
