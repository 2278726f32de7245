package com.prirolin.peats.v2.feature.adaptiveeq.test

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.di.CoroutinesModule
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultEqualizerRepository_Factory
import com.prirolin.peats.v2.core.database.di.DaosModule
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.di.NetworkModule
import com.prirolin.peats.v2.core.network.model.dto.request.SaveCustomizeEqRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkPresetEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkSaveCustomizeEq
import com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqRepository_Factory
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The hearing test as AdaptiveEqTestScreenRoute runs it over AdaptiveEqTestViewModel, the tone
 * files in assets and the repositories; the backend (NetworkDataSource) is the stand-in and
 * Robolectric's MediaPlayer plays each tone for 10 s.
 */
@RunWith(AndroidJUnit4::class)
class AdaptiveEqTestScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = DatabaseModule.providePaDatabase(context)
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Uploads arrive from a worker thread, so additions are synchronized; the list is read only
     * after await returns.
     */
    private val saved = mutableListOf<SaveCustomizeEqRequest>()
    private val network = object : NetworkDataSource by unused() {
        // The classic preset has zero gain on both of its bands.
        override suspend fun getClassicEq(code: String) = NetworkPresetEq(
            masterGain = "0", code = "EQ-JD-001", fjson = "[100,1000]", gainJson = "[0,0]", qjson = "[1.0,1.0]",
            name = "Classic", bgImage = null, lable = null, id = "c1", orderValue = 0, paramAppend = "2",
        )
        override suspend fun addCustomizeEq(request: SaveCustomizeEqRequest): NetworkSaveCustomizeEq {
            synchronized(saved) { saved += request }
            // Every upload gets the id a1, which navigateToResult must then receive.
            return NetworkSaveCustomizeEq(id = "a1", name = request.name)
        }
    }
    /**
     * One preferences object serves the equalizer repository and the user id set below.
     */
    private val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
        `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
            .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
            ),
    )
    /**
     * Only the Bluetooth repository is an unused proxy; any call into it throws.
     */
    private val devices = DefaultDeviceRepository(
        DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
        DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, unused<BluetoothRepository>(),
        NetworkModule.providesNetworkJson(), CoroutinesModule.provideIoDispatcher(),
    )

    @After
    fun close() {
        // Stops the datastore's coroutines, then closes the database.
        storeScope.cancel()
        db.close()
    }

    @Test
    fun eachBandIsAnsweredAndTheResultIsSavedAndOpened() {
        // Every media source reports a duration of 10 000 ms and no preparation delay, so a tone
        // ends only when the looper clock passes 10 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        runBlocking {
            preferences.setUserId("42")
            // The upload's user id and name come from this user and this connected device.
            devices.saveDevice(SpDevice(address = "AA:BB:CC:DD:EE:FF", name = "Peats Pro", code = "P1", version = "1.0", connected = true))
        }
        val viewModel = AdaptiveEqTestViewModel_Factory.newInstance(
            AdaptiveEqRepository_Factory.newInstance(network),
            AudioPlayer(context),
            DefaultEqualizerRepository_Factory.newInstance(network, preferences, devices, unused(), Dispatchers.IO),
            devices,
            context,
            Dispatchers.IO,
            SavedStateHandle(),
        )
        var resultId: String? = null
        // navigateToResult keeps the id it is given; await below polls for it.
        composeRule.setContent { AdaptiveEqTestScreenRoute(onBack = {}, navigateToResult = { resultId = it }, model = viewModel) }

        composeRule.onNodeWithText("Start test").performClick()
        // 125 Hz: the first tone plays out unanswered, the next, louder one is heard.
        composeRule.onNodeWithText("1 / 8").assertExists()
        // 11 s is just over the 10 s set above, so the tone's completion runs on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        composeRule.onNodeWithText("I hear it").performClick()
        // Every later band: its tones are heard up to the quietest.
        for (band in 2..8) {
            composeRule.onNodeWithText("$band / 8").assertExists()
            repeat(3) { composeRule.onNodeWithText("I hear it").performClick() }
        }

        // The test ends on the IO dispatcher; the screen then uploads the EQ and its answer comes
        // back on the main looper.
        assertEquals("a1", await { resultId })
        // single fails unless exactly one upload was made.
        val request = saved.single()
        // The EQ is named after the device and carries the stored user id.
        assertEquals(listOf("0", "Peats Pro", "42"), listOf(request.listGeneratedBy, request.name, request.userId))
        // Eight bands in test order, written as integers with no spaces.
        assertEquals("[125,250,500,800,1200,2000,4000,6000]", request.freq)
        // Band 1, the only band that needed a louder tone, is the only positive gain at 2.0; the
        // bands answered three times end at -4.0 or -3.0.
        assertEquals("[2.0,-4.0,-4.0,-4.0,-3.0,-3.0,-3.0,-3.0]", request.gain)
    }

    /**
     * Like the result test's helper, but also waits for Compose to go idle before each check, so
     * 300 tries take at least about 3 s.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(300) {
            composeRule.waitForIdle()
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out")
        throw IllegalStateException()
    }
}

/** Stands in for the members a test does not use; calling one fails the test. */
private inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
