/*
 * Finds the device's most recent cached position: each enabled provider's last known fix is read
 * and the newest by fix time is kept, and no new fix is requested.
 */
package com.obvizo.v2.core.data.geoloc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

/**
 * The device's position, from the framework's location service.
 */
public class GBGeolocManager {

    private static final String TAG = GBGeolocManager.class.getSimpleName();

    private static GBGeolocManager sInstance;

    /**
     * Made lazily on first call; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized GBGeolocManager getInstance() {
        if (sInstance == null) {
            sInstance = new GBGeolocManager();
        }
        return sInstance;
    }

    /**
     * The most recent last known location of the enabled providers; null without one (no fix, or no permission).
     */
    public Location getLastLocation() {
        LocationManager locationManager = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newest fix by time wins: with fixes at 1000 and 1500 ms, the 1500 one is
                // kept, and on equal times the earlier provider's fix stays.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // The exception ends the loop, but a fix found before it is still returned.
            GBLog.w(TAG, "No location permission");
        }
        return last;
    }
}
