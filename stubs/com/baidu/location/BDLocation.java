// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry serves.
// Written from its callers (BaiduMapLocationDataSource, MyLocationListener). The stand-in
// LocationClient fills it from an android.location.Location, so the coordinates are the
// platform's own (WGS84, coorType "wgs84"); the address and POI fields stay empty since
// no geocoding is done here. The type codes are the ones the SDK's public documentation lists.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;
import java.util.Collections;
import java.util.List;

public final class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeServerError = 167;
    static final int TYPE_NETWORK_LOCATION = 161;

    private double latitude;
    private double longitude;
    private float radius;
    private boolean hasAltitude;
    private double altitude;
    private boolean hasSpeed;
    private float speed;
    private float direction;
    private int locType;
    private String locTypeDescription;
    private String coorType;
    private int satelliteNumber;

    /** A failed result of the given type, with no coordinates. */
    BDLocation(int locType, String description) {
        this.locType = locType;
        this.locTypeDescription = description;
    }

    /** A result from the platform location. */
    BDLocation(Location location, boolean needAltitude) {
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        this.locType = gps ? TypeGpsLocation : TYPE_NETWORK_LOCATION;
        this.locTypeDescription = gps ? "GPS location successful" : "NetWork location successful";
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.radius = location.getAccuracy();
        this.hasAltitude = needAltitude && location.hasAltitude();
        this.altitude = location.getAltitude();
        this.hasSpeed = location.hasSpeed();
        this.speed = location.getSpeed() * 3.6f; // m/s -> km/h
        this.direction = location.hasBearing() ? location.getBearing() : -1f;
        // Always wgs84, whatever coorType the option asks for; the Baidu SDK returns the requested
        // system, such as gcj02 or bd09ll.
        this.coorType = "wgs84";
        this.satelliteNumber = location.getExtras() != null ? location.getExtras().getInt("satellites", 0) : 0;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public boolean hasAltitude() { return hasAltitude; }
    public double getAltitude() { return altitude; }
    public boolean hasSpeed() { return hasSpeed; }
    public float getSpeed() { return speed; }
    public float getDirection() { return direction; }
    public int getLocType() { return locType; }
    public String getLocTypeDescription() { return locTypeDescription; }
    public String getCoorType() { return coorType; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public int getOperators() { return 0; }
    public String getNetworkLocationType() { return null; }
    public String getAddrStr() { return null; }
    public String getCountry() { return null; }
    public String getProvince() { return null; }
    public String getCity() { return null; }
    public String getDistrict() { return null; }
    public String getTown() { return null; }
    public String getStreet() { return null; }
    public String getStreetNumber() { return null; }
    public String getCityCode() { return null; }
    public String getAdCode() { return null; }
    public String getLocationDescribe() { return null; }
    public String getBuildingID() { return null; }
    public String getBuildingName() { return null; }
    public String getFloor() { return null; }
    public List<Poi> getPoiList() { return Collections.emptyList(); }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", lat=" + latitude + ", lon=" + longitude
                + ", radius=" + radius + ", coorType=" + coorType + "}";
    }
}
