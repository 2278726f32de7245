/*
 * Exercises the preset and main equalizer view models over the app's repositories, a Room
 * database, the user datastore, and the SPP/BLE Bluetooth data source talking to the EarbudsRule
 * earbuds. An in-memory backend serves two presets. One test selects "Rock" and checks both the
 * selected id and the EQ bytes the earbuds receive. The other checks that the active EQ follows
 * updateActiveEqId. Every view model is tracked so that close can cancel their scopes, wait for
 * their coroutines, stop the use-case coroutines, and only then cancel the datastore scope and
 * close the database.
 */
package com.prirolin.peats.v2.feature.eq.preset

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.stub.earbuds.EarbudsRule
import com.prirolin.peats.v2.core.bluetooth.BleBluetoothService
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.SppBluetoothService
import com.prirolin.peats.v2.core.bluetooth.di.BluetoothModule
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource_Factory
import com.prirolin.peats.v2.core.data.di.CoroutinesModule
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.DefaultPreferencesRepository
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultEqualizerRepository_Factory
import com.prirolin.peats.v2.core.database.di.DaosModule
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.SimplePreferencesDataSource_Factory
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase_Factory
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.di.NetworkModule
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCustomizeEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkPresetEq
import com.prirolin.peats.v2.feature.eq.EqUiState
import com.prirolin.peats.v2.feature.eq.EqualizerViewModel_Factory
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Choosing a preset on the preset EQ page, through PresetEqViewModel and the repositories as the
 * Dagger component builds them, over the real link to the earbuds stand-in; only the backend
 * (NetworkDataSource) is a stand-in.
 */
@RunWith(AndroidJUnit4::class)
class PresetEqViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = DatabaseModule.providePaDatabase(context)
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @get:Rule
    val earbuds = EarbudsRule()
    private val logs = BTScanConnLogRecordDataSource_Factory.newInstance(context)
    /**
     * The SPP and BLE services share one log source and are both handed to
     * provideBluetoothDataSource, whose result is the link the repository uses.
     */
    private val link = BluetoothModule.provideBluetoothDataSource(SppBluetoothService(context, logs), BleBluetoothService(context, logs))

    /**
     * Every preset has the same two frequencies, [100,1000], and Q values, [1.0,1.0]; only the id,
     * code, name and gain list differ.
     */
    private fun eq(id: String, code: String, name: String, gains: String) = NetworkPresetEq(
        masterGain = "0", code = code, fjson = "[100,1000]", gainJson = gains, qjson = "[1.0,1.0]",
        name = name, bgImage = null, lable = null, id = id, orderValue = 0, paramAppend = "2",
    )

    /** The backend's EQ tables for earbuds "P1": classic first, then the presets. */
    private val network = object : NetworkDataSource by unused() {
        override suspend fun getClassicEq(code: String) = eq("c1", "EQ-JD-001", "Classic", "[0,0]")
        // Rock sits at index 1, the entry the first test selects.
        override suspend fun getPresetEqList(code: String) = listOf(
            eq("c1", "EQ-JD-001", "Classic", "[0,0]"),
            eq("p2", "EQ-ROCK-002", "Rock", "[4.5,-2]"),
        )
        // No user has custom EQs here.
        override suspend fun getCustomizeEqList(userId: String, address: String, type: String) = NetworkCustomizeEq(emptyList())
    }

    private val bluetooth = DefaultBluetoothRepositoryImpl(
        link, BluetoothDeviceManager(context), db.deviceDao(), Dispatchers.Unconfined, context
    )
    private val devices = DefaultDeviceRepository(
        DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
        DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, bluetooth,
        NetworkModule.providesNetworkJson(), CoroutinesModule.provideIoDispatcher(),
    )
    private val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
        `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
            .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
            ),
    )
    private val equalizers = DefaultEqualizerRepository_Factory.newInstance(
        network,
        preferences,
        devices,
        bluetooth,
        Dispatchers.IO,
    )

    /**
     * Every view model a test builds. No ViewModelStore owns them, so nothing clears them unless
     * close cancels their scopes.
     */
    private val viewModels = mutableListOf<ViewModel>()

    /**
     * The use cases' ioDispatcher. Their own scope is never cancelled, so this dispatcher keeps each
     * coroutine it runs and [stop] cancels them and waits until they (a database read in flight
     * included) have ended.
     */
    private val useCaseDispatcher = object : CoroutineDispatcher() {
        // Kept as a set, so a coroutine dispatched again after each suspension is recorded once;
        // finished jobs are never removed.
        private val started = mutableSetOf<Job>()

        // context.job is the Job of the coroutine being dispatched (a dispatched coroutine always
        // carries one). The block itself still runs on Dispatchers.IO.
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            synchronized(started) { started += context.job }
            Dispatchers.IO.dispatch(context, block)
        }

        // Copies the set under the lock and then joins outside it. A cancelled coroutine resumes
        // through dispatch, which needs that lock, so holding it while joining would block.
        // cancelAndJoin returns at once for a job already complete.
        fun stop() = runBlocking { synchronized(started) { started.toList() }.forEach { it.cancelAndJoin() } }
    }

    @After
    fun close() {
        // the view models' database writes end before the database closes
        viewModels.forEach { it.viewModelScope.cancel() }
        // Idles the main looper until no view-model scope has live child jobs; the list is
        // returned only to give await a non-null value. With no view models, all() is true and
        // this returns at once.
        await { viewModels.takeIf { list -> list.all { it.viewModelScope.coroutineContext.job.children.none() } } }
        // The use-case coroutines run in their own scope, outside the view-model scopes, so they
        // are stopped separately, before the database closes.
        useCaseDispatcher.stop()
        storeScope.cancel()
        db.close()
    }

    @Test
    fun choosingAPresetSendsItToTheEarbudsAndMakesItTheSelectedOne() = runBlocking {
        // getOrThrow fails the test at once if the SPP connection to the earbuds cannot be made.
        bluetooth.connect(earbuds.earbuds.address, BluetoothDataSource.ConnectionType.SPP).getOrThrow()
        devices.saveDevice(SpDevice(address = earbuds.earbuds.address, name = "Peats Pro", code = "P1", version = "1.0", connected = true))
        // The use case is built on useCaseDispatcher, so the coroutines it starts are cancelled
        // and joined in close.
        val viewModel = PresetEqViewModel_Factory.newInstance(
            equalizers,
            CoveProDydDynamicBassUseCase_Factory.newInstance(
                equalizers, devices, bluetooth,
                DefaultPreferencesRepository(SimplePreferencesDataSource_Factory.newInstance(context)), useCaseDispatcher,
            ),
        ).also { viewModels += it }
        val screen = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }

        // The presets come in the backend's order, Classic then Rock.
        val shown = await { viewModel.uiState.value as? PresetEqUiState.Success }
        assertEquals(listOf("Classic", "Rock"), shown.presets.map { it.name })

        viewModel.selectPreset(shown.presets[1])

        // The selection is awaited before the bytes. await { earbuds.earbuds.eq } then waits until
        // the earbuds hold a value. Both sides go through toList because assertEquals on two
        // ByteArrays compares references, not contents.
        await { (viewModel.uiState.value as? PresetEqUiState.Success)?.takeIf { it.selectedPresetId == "p2" } }
        // 2 bands, master gain 0, then 100 Hz / +4.5 dB / Q 1.00 and 1000 Hz / -2.0 dB / Q 1.00
        assertEquals("0200000064002D006403E8FFEC0064".hexBytes().toList(), await { earbuds.earbuds.eq }.toList())
        screen.cancel()
    }

    @Test
    fun equalizerPageShowsThePresetsWithTheClassicEqActive() = runBlocking {
        // No connect call is made in this test; only the stored device is present.
        devices.saveDevice(SpDevice(address = "AA:BB:CC:DD:EE:FF", name = "Peats Pro", code = "P1", version = "1.0", connected = true))
        // This view model also needs the user data repository, built over the same preferences
        // datastore.
        val viewModel = EqualizerViewModel_Factory.newInstance(
            equalizers,
            OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper()),
            devices,
            CoveProDydDynamicBassUseCase_Factory.newInstance(
                equalizers, devices, bluetooth,
                DefaultPreferencesRepository(SimplePreferencesDataSource_Factory.newInstance(context)), useCaseDispatcher,
            ),
        ).also { viewModels += it }
        val screen = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }

        val shown = await { viewModel.uiState.value as? EqUiState.Success }
        // Classic is active before any updateActiveEqId call.
        assertEquals("Classic", shown.activeEqualizer?.name)
        assertEquals(listOf("Classic", "Rock"), shown.presetEqualizers.map { it.name })

        // More than the first value's 10 s later, the page still follows the device's EQ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // The page must then report Rock, the preset whose id is "p2".
        devices.updateActiveEqId("p2", null)
        await { (viewModel.uiState.value as? EqUiState.Success)?.takeIf { it.activeEqualizer?.name == "Rock" } }
        screen.cancel()
    }

    /**
     * Polls up to 300 times, idling the main looper before each read and sleeping 10 ms after a
     * miss, so about 3 s of sleep in all. The throw after fail gives the function its T result.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out")
        throw IllegalStateException()
    }

    /**
     * Two hex digits per byte: "0200" becomes [2, 0], and "FF" wraps to -1.
     */
    private fun String.hexBytes() = chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

/** Stands in for the members a test does not use; calling one fails the test. */
private inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
