/*
 * Runs CustomEqRoute over a CustomEqViewModel built from the app's repositories. An in-memory
 * NetworkDataSource answers the custom-EQ list and records saves. The user id and a connected
 * device are stored first; the page must then list the stored "Warm" EQ, open a new one with a
 * generated name, and save it under the name typed in. addCustomizeEq appends the saved entry to
 * the list the backend returns, so the refreshed grid shows both EQs. Any other NetworkDataSource
 * member throws through unused().
 */
package com.prirolin.peats.v2.feature.eq.custom

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.data.di.CoroutinesModule
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultEqualizerRepository_Factory
import com.prirolin.peats.v2.core.database.di.DaosModule
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.doman.CreateCustomizeEqualizerUseCase_Factory
import com.prirolin.peats.v2.core.doman.DefaultEqualizerResourceProvider_Factory
import com.prirolin.peats.v2.core.i18n.di.I18nRepositoryModule
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.di.NetworkModule
import com.prirolin.peats.v2.core.network.model.dto.request.SaveCustomizeEqRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCustomizeEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkPresetEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkSaveCustomizeEq
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The custom EQ page as CustomEqRoute shows it over CustomEqViewModel and the repositories as the
 * Dagger component builds them; the backend (NetworkDataSource) and the earbuds' link
 * (BluetoothDataSource) are the stand-ins.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h900dp")
class CustomEqScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = DatabaseModule.providePaDatabase(context)
    /**
     * The scope the user-preferences datastore runs in; close cancels it before closing the
     * database.
     */
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The backend holds user 42's custom EQ "Warm" and keeps what is saved. */
    private val stored = mutableListOf(
        NetworkCustomizeEq.SoundEffect("e1", "Warm", "[100,1000]", "[3.0,-1.0]", "[1.0,1.0]", "0", "1"),
    )
    /**
     * Guarded by stored's lock, like stored itself, because addCustomizeEq may run off the test
     * thread while the test reads this list.
     */
    private val saved = mutableListOf<SaveCustomizeEqRequest>()
    /**
     * Overrides only the calls this page makes. Delegation sends every other member to the proxy
     * from unused(), which throws UnsupportedOperationException naming the method.
     */
    private val network = object : NetworkDataSource by unused() {
        // The same two-band Classic preset for any code, with both gains 0.
        override suspend fun getClassicEq(code: String) = NetworkPresetEq(
            masterGain = "0", code = "EQ-JD-001", fjson = "[100,1000]", gainJson = "[0,0]", qjson = "[1.0,1.0]",
            name = "Classic", bgImage = null, lable = null, id = "c1", orderValue = 0, paramAppend = "2",
        )
        override suspend fun getPresetEqList(code: String) = listOf(getClassicEq(code))
        override suspend fun getCustomizeEqList(userId: String, address: String, type: String) =
            NetworkCustomizeEq(if (userId == "42" && type == "1") synchronized(stored) { stored.toList() } else emptyList())
        // Records the request and appends an entry with id "e2" built from its name, freq, gain
        // and quality, so the next list fetch includes it. The returned id matches that entry. A
        // second save would reuse "e2".
        override suspend fun addCustomizeEq(request: SaveCustomizeEqRequest): NetworkSaveCustomizeEq {
            synchronized(stored) {
                saved += request
                stored += NetworkCustomizeEq.SoundEffect("e2", request.name, request.freq, request.gain, request.quality, "0", "1")
            }
            return NetworkSaveCustomizeEq(id = "e2", name = request.name)
        }
    }

    /**
     * Accepts every connect and send and never emits data on dataFlow.
     */
    private val link = object : BluetoothDataSource {
        override val readyToConnectDeviceFlow = emptyFlow<SpDevice>()
        override val dataFlow = MutableSharedFlow<ByteArray>()
        override suspend fun connect(deviceAddress: String, type: BluetoothDataSource.ConnectionType) = Result.success(deviceAddress)
        override suspend fun disconnect() = Result.success(Unit)
        override suspend fun sendData(data: ByteArray) = Result.success(Unit)
    }
    private val bluetooth = DefaultBluetoothRepositoryImpl(link, BluetoothDeviceManager(context), db.deviceDao(), Dispatchers.Unconfined, context)
    private val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
        `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
            .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
            ),
    )
    /**
     * The equalizer repository and the use case receive this same instance, so the device saved in
     * the test reaches them.
     */
    private val devices = DefaultDeviceRepository(
        DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
        DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, bluetooth,
        NetworkModule.providesNetworkJson(), CoroutinesModule.provideIoDispatcher(),
    )
    private val equalizers = DefaultEqualizerRepository_Factory.newInstance(network, preferences, devices, bluetooth, Dispatchers.IO)

    @After
    fun close() {
        storeScope.cancel()
        db.close()
    }

    @Test
    fun theUsersEqsAreListedAndANewOneIsSavedUnderTheTypedName() {
        runBlocking {
            // Both writes finish inside runBlocking before the view model is built, so its first
            // load already sees user 42 and the device with code "P1". The asserted request fields
            // repeat these values.
            preferences.setUserId("42")
            devices.saveDevice(SpDevice(address = "AA:BB:CC:DD:EE:FF", name = "Peats Pro", code = "P1", version = "1.0", connected = true))
        }
        // Dagger's generated newInstance calls the constructor directly, so each dependency is
        // passed by hand, and the use case shares the same equalizers and devices instances.
        val viewModel = CustomEqViewModel_Factory.newInstance(
            equalizers,
            devices,
            CreateCustomizeEqualizerUseCase_Factory.newInstance(
                equalizers, devices,
                DefaultEqualizerResourceProvider_Factory.newInstance(I18nRepositoryModule.provideResourceProvider(context)),
            ),
            context,
            SavedStateHandle(),
        )
        composeRule.setContent { CustomEqRoute(onBackClick = {}, model = viewModel) }

        // "Warm" can appear only if the list request carried user "42" and type "1".
        waitForText("Warm")
        composeRule.onNodeWithText("Add custom eq").performClick()
        // A new EQ gets the first free name of the "Equalizer" series.
        waitForText("Equalizer1")
        // hasSetTextAction picks the editable name field. onNode needs exactly one such node, and
        // performTextReplacement replaces the generated name instead of appending to it.
        composeRule.onNode(hasSetTextAction()).performTextReplacement("Bass boost")
        composeRule.onNodeWithContentDescription("Save").performClick()

        // Waits up to 5 s for addCustomizeEq, reading saved under the lock it is written with.
        composeRule.waitUntil(5_000) { synchronized(stored) { saved.isNotEmpty() } }
        // single() also fails if the page saved more than once.
        val request = saved.single()
        assertEquals(listOf("Bass boost", "1", "42", "AA:BB:CC:DD:EE:FF", "P1"),
            listOf(request.name, request.listGeneratedBy, request.userId, request.itemId, request.deviceCode))
        // The list is fetched again, and the grid holds the new EQ beside the old one.
        waitForText("Bass boost")
        composeRule.onNodeWithText("Warm").assertExists()
    }

    /**
     * Polls the semantics tree for up to 5 s. fetchSemanticsNodes returns an empty list instead of
     * failing when no node shows the text yet.
     */
    private fun waitForText(text: String) =
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}

/** Stands in for the members a test does not use; calling one fails the test. */
private inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
