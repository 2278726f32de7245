// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
// serves. Written from its caller (BaiduMapLocationDataSource). It does the work over Android's
// own LocationManager: start() hands the listeners the newest last-known fix of the enabled
// providers (GPS when the option opens GNSS, and network), then platform updates every scanSpan ms;
// a one-shot option stops after the first result. With no provider enabled or no permission, it
// reports a TypeCriteriaException result. The key and privacy flag are kept, not checked.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private static boolean agreePrivacy;
    private static String key;

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private volatile boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new BDLocation(location, locOption.isNeedAltitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public static void setKey(String apiKey) {
        key = apiKey;
    }

    public LocationClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        this.locOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        List<String> providers = new ArrayList<>();
        if (locOption.isOpenGnss() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            fail(5, "Location failed: the phone's location mode is off");
            return;
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            if (last != null) {
                BDLocation result = new BDLocation(last, locOption.isNeedAltitude());
                mainHandler.post(() -> deliver(result));
                if (isOneShot()) return;
            }
            long interval = Math.max(locOption.getScanSpan(), 0);
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, interval, 0f, platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(4, "Location failed: no location permission");
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(platformListener);
    }

    private boolean isOneShot() {
        return locOption.isOnceLocation() || locOption.getScanSpan() < 1000;
    }

    private void fail(int diagnosticType, String message) {
        BDLocation result = new BDLocation(BDLocation.TypeCriteriaException, message);
        mainHandler.post(() -> {
            for (BDAbstractLocationListener l : listeners) {
                l.onLocDiagnosticMessage(BDLocation.TypeCriteriaException, diagnosticType, message);
            }
            deliver(result);
            stop();
        });
    }

    private void deliver(BDLocation location) {
        if (!started) return;
        for (BDAbstractLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
        if (isOneShot()) stop();
    }
}
