/*
 * Reads whether system location is switched on, going through the LocationManager service.
 */
package com.prirolin.peats.v2.core.maplocation.utils

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

object LocationUtils {
    /**
     * Whether the system location switch is on.
     */
    fun isLocationEnabled(context: Context): Boolean {
        // The cast throws if the system hands back no location service.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // LocationManagerCompat answers this on API levels where LocationManager lacks
        // isLocationEnabled.
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
