/*
 * Runs the location data source under Robolectric. In the first test, a simulated GPS fix on the
 * shadow LocationManager must come out of getCurrentLocation as one MapLocation with the same
 * coordinates and accuracy. In the second, a disabled location switch must end the flow with
 * IllegalStateException. Each test collects on an Unconfined coroutine, runs the main looper until
 * it is idle so callbacks posted there are delivered, and then cancels the collection.
 */
package com.prirolin.peats.v2.core.maplocation.baidu

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.maplocation.china.ChinaBaiduKeyConfig
import com.prirolin.peats.v2.core.model.data.MapLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BaiduMapLocationDataSourceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val dataSource = BaiduMapLocationDataSource(context, Dispatchers.IO, ChinaBaiduKeyConfig())

    @Test
    fun lastPhoneFixBecomesTheHeadphoneLocation() {
        // Both permissions, the location switch and the GPS provider are turned on before the fix
        // is simulated, so the source finds a working provider that has a position.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431
            longitude = 114.0579
            accuracy = 8f
            time = System.currentTimeMillis()
        })

        val received = mutableListOf<MapLocation>()
        // Unconfined starts collecting at once on this thread, so the location request is made
        // before the looper is idled below.
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            dataSource.getCurrentLocation().collect { received += it }
        }
        // Idling runs every task queued on the main looper. The test then cancels instead of
        // waiting for the flow to complete.
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()

        assertEquals(1, received.size)
        val location = received.single()
        assertEquals(22.5431, location.latitude, 1e-9)
        assertEquals(114.0579, location.longitude, 1e-9)
        assertEquals(8f, location.accuracy)
        assertEquals(61, location.locType) // a GPS fix
    }

    @Test
    fun locationSwitchOffFailsTheFlow() {
        shadowOf(locationManager).setLocationEnabled(false)

        var error: Throwable? = null
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            try {
                dataSource.getCurrentLocation().collect { }
            } catch (e: IllegalStateException) {
                error = e
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()

        assertTrue(error is IllegalStateException)
        // With the switch still off, the source also reports the location feature as not enabled.
        assertTrue(!dataSource.checkLocationFeatureEnable())
    }
}
