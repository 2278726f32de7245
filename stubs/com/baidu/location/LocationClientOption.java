// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
// registry serves. Written from its caller (BaiduMapLocationDataSource): it holds the options that
// the stand-in LocationClient reads (mode, GNSS, scan span, one-shot, altitude).
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Hight_Accuracy exists in this stub; the Baidu SDK's LocationMode also offers
     * Battery_Saving and Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType;
    private int scanSpan;
    private boolean needAddress;
    private boolean needLocationDescribe;
    private boolean needLocationPoiList;
    private boolean needAltitude;
    private boolean openGnss;
    private boolean locationNotify;
    private boolean onceLocation;
    private boolean needDeviceDirect;
    private boolean ignoreKillProcess;
    private boolean ignoreCacheException;
    private int wifiCacheTimeOut;

    public LocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }

    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }

    /** Milliseconds between updates; 0 (or one-shot) means a single result. */
    public int getScanSpan() { return scanSpan; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    public boolean isNeedLocationDescribe() { return needLocationDescribe; }
    public void setNeedLocationDescribe(boolean need) { this.needLocationDescribe = need; }

    public boolean isNeedLocationPoiList() { return needLocationPoiList; }
    public void setNeedLocationPoiList(boolean need) { this.needLocationPoiList = need; }

    public boolean isNeedAltitude() { return needAltitude; }
    public void setNeedAltitude(boolean needAltitude) { this.needAltitude = needAltitude; }

    /** Whether the satellite (GPS) provider is used. */
    public boolean isOpenGnss() { return openGnss; }
    public void setOpenGnss(boolean openGnss) { this.openGnss = openGnss; }

    public boolean isLocationNotify() { return locationNotify; }
    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }

    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; }

    public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }

    public void SetIgnoreCacheException(boolean ignoreCacheException) { this.ignoreCacheException = ignoreCacheException; }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) { this.wifiCacheTimeOut = wifiCacheTimeOut; }
}
