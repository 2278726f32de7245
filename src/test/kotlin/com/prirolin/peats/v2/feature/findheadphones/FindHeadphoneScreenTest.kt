/*
 * Shows FindHeadphoneScreenRoute over DefaultFindHeadphoneRepository. The repository is built from
 * the Baidu location source, a connected Bluetooth repository on an EarbudsLink, and a
 * RetrofitNetwork aimed at a local backend with one reverse-geocoding route. Robolectric is given
 * location permission, an enabled GPS provider and one fix. The page must show the backend's
 * address for that fix. Tapping the first "Play sound" must send FEATURE_SET_LEFT_EAR_RING with
 * payload [1] and switch the button to "Stop left ear ringing".
 */
package com.prirolin.peats.v2.feature.findheadphones

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.data.repository.impl.DefaultFindHeadphoneRepository
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.doman.CheckNineDashLineDisputeUseCase
import com.prirolin.peats.v2.core.i18n.DefaultSouthChinaSeaNineDashLineCountryRepository
import com.prirolin.peats.v2.core.i18n.di.I18nRepositoryModule
import com.prirolin.peats.v2.core.maplocation.baidu.BaiduMapLocationDataSource
import com.prirolin.peats.v2.core.maplocation.china.ChinaBaiduKeyConfig
import com.prirolin.peats.v2.feature.EarbudsLink
import com.prirolin.peats.v2.feature.backend
import com.prirolin.peats.v2.feature.connectedBluetooth
import com.prirolin.peats.v2.feature.retrofitNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The phone's last fix is shown as the address the backend's reverse geocoding gives, and the
 * left bud is rung over the earbuds' link.
 */
@RunWith(AndroidJUnit4::class)
class FindHeadphoneScreenTest {
    @get:Rule
    val composeRule = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.providePaDatabase(context)
    /**
     * The reverse-geocoding route returns a quoted JSON string, the address the page must show.
     */
    private val server = backend(mapOf("/api/v1/app/map/reverseGeocoding" to "\"8 Science Park Road, Shenzhen\""))
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun close() {
        // Clears the backend URL, stops the server at once, then cancels the datastore scope and
        // closes the database.
        System.clearProperty("peats.backend.url")
        server.stop(0)
        storeScope.cancel()
        db.close()
    }

    @Test
    fun showsTheLastPlaceAndRingsTheLeftBud() {
        // Both location permissions are granted before the view model is built, so a location read
        // at its first load is allowed.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Delivers one GPS fix to the LocationManager's shadow, stamped with the current time.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431
            longitude = 114.0579
            accuracy = 8f
            time = System.currentTimeMillis()
        })
        val link = EarbudsLink()
        val repository = DefaultFindHeadphoneRepository(
            BaiduMapLocationDataSource(context, Dispatchers.IO, ChinaBaiduKeyConfig()),
            connectedBluetooth(context, db, link),
            retrofitNetwork(context, storeScope),
            Dispatchers.IO,
        )
        val viewModel = FindHeadphoneViewModel_Factory.newInstance(
            repository,
            I18nRepositoryModule.provideResourceProvider(context),
            CheckNineDashLineDisputeUseCase(
                I18nRepositoryModule.provideI18nRepository(context), DefaultSouthChinaSeaNineDashLineCountryRepository(), Dispatchers.IO,
            ),
        )
        composeRule.setContent { FindHeadphoneScreenRoute(onBack = {}, viewModel = viewModel) }

        // The longer 10 s wait covers both the location fix and the HTTP round trip before the
        // address text appears.
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodes(hasText("8 Science Park Road, Shenzhen")).fetchSemanticsNodes().isNotEmpty()
        }
        // Index 0 is the left bud's button, as the command checked below shows.
        composeRule.onAllNodesWithText("Play sound")[0].performClick()
        // commands() pairs each command with its payload; this waits until a left-ear ring command
        // has been sent.
        composeRule.waitUntil(5_000) { link.commands().any { it.first == FeatureConstant.FEATURE_SET_LEFT_EAR_RING } }
        // The latest left-ear ring command is checked, and its payload must be [1].
        assertEquals(listOf<Byte>(1), link.commands().last { it.first == FeatureConstant.FEATURE_SET_LEFT_EAR_RING }.second)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Stop left ear ringing").fetchSemanticsNodes().isNotEmpty() }
    }
}
