package com.prirolin.peats

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.prirolin.peats.v2.feature.explore.playing.PlaybackService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host as Android on this machine gives it to the app: the active network has internet, and
 * binding the app's PlaybackService reaches a created service (Robolectric starts none by itself),
 * which [startServices] hands the commands the app starts it with; a played file or stream has a
 * length (3 s: a clip ends, a looping sound starts over); location is on and allowed, with a GPS fix
 * in Shenzhen, the photos may be read, files written and the camera used (the older app asks before
 * its firmware download and a feedback's picture); there is no SIM
 * (the operator name is empty, not null).
 */
class OnlineHost : ExternalResource() {
    /**
     * Set in before(); calling startServices first throws UninitializedPropertyAccessException.
     */
    private lateinit var service: PlaybackService

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Only the network active at this point gets the capability.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        // One service instance is created per test and its binder registered, so every bind
        // reaches the same instance.
        service = Robolectric.buildService(PlaybackService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlaybackService::class.java),
            service.onBind(Intent(app, PlaybackService::class.java)),
        )
        // Every source reports a duration of 3000 ms and a preparation delay of 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_000, 0) }

        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")

        // Granted before the activity starts, so the app's permission checks pass without any
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val location = app.getSystemService(LocationManager::class.java)!!
        shadowOf(location).setLocationEnabled(true)
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(location).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431
            longitude = 114.0579
            accuracy = 8f
            // The fix carries the current time.
            time = System.currentTimeMillis()
        })
    }

    /** Robolectric records what the app starts of its service (PlaybackService); Android would deliver it. */
    fun startServices() = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedService }
        .forEach { service.onStartCommand(it, 0, 1) }
}
