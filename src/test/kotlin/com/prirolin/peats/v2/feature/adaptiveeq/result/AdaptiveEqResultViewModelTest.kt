/*
 * Builds AdaptiveEqResultViewModel over the database, datastore and device repository, with an
 * object implementing NetworkDataSource inside the test, then shows a stored adaptive EQ, saves it
 * and checks that a failing save ends in an error state. The network object serves one EQ to user
 * 42 and records each upload in saved, or throws saveFailure once it is set. The user id in
 * preferences and the saved device supply the user and device fields of the upload. await polls
 * uiState while running the main looper between checks.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.result

import android.content.Context
import android.os.Looper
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
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCustomizeEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkSaveCustomizeEq
import com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqRepository_Factory
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The adaptive EQ result page through AdaptiveEqResultViewModel and the repositories as the Dagger
 * component builds them; the backend (NetworkDataSource) is the stand-in.
 */
@RunWith(AndroidJUnit4::class)
class AdaptiveEqResultViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Opened per test instance and closed in close() after the datastore scope is cancelled.
     */
    private val db = DatabaseModule.providePaDatabase(context)
    /**
     * Owns the datastore's coroutines; cancelled in close().
     */
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val saved = mutableListOf<SaveCustomizeEqRequest>()
    /**
     * When non-null, addCustomizeEq throws it instead of recording; set midway through the test to
     * reach the error path.
     */
    private var saveFailure: Exception? = null

    /** The backend holds one adaptive EQ "a9" of user 42 and accepts uploads unless told to fail. */
    private val network = object : NetworkDataSource by unused() {
        // Only user "42" with type "0" gets the EQ a9; any other call gets an empty list.
        override suspend fun getCustomizeEqList(userId: String, address: String, type: String) = NetworkCustomizeEq(
            if (userId == "42" && type == "0") listOf(
                NetworkCustomizeEq.SoundEffect("a9", "My hearing", "[125,6000]", "[3.0,-1.0]", "[1.0,1.0]", "0.0", "0"),
            ) else emptyList(),
        )

        // The failure is checked before recording, so a failed save leaves saved unchanged; the
        // response echoes the request id, or "new" when there is none.
        override suspend fun addCustomizeEq(request: SaveCustomizeEqRequest): NetworkSaveCustomizeEq {
            saveFailure?.let { throw it }
            saved += request
            return NetworkSaveCustomizeEq(id = request.id ?: "new", name = request.name)
        }
    }

    private val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
        `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
            .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
            ),
    )
    /**
     * Only the Bluetooth repository is an unused proxy; any call into it throws
     * UnsupportedOperationException carrying the method name.
     */
    private val devices = DefaultDeviceRepository(
        DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
        DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, unused<BluetoothRepository>(),
        NetworkModule.providesNetworkJson(), CoroutinesModule.provideIoDispatcher(),
    )

    @After
    fun close() {
        storeScope.cancel()
        db.close()
    }

    @Test
    fun theResultIsSavedForTheUserAndDeviceAndAFailingSaveShowsTheError() = runBlocking {
        preferences.setUserId("42")
        preferences.setUserEmail("mei@example.com")
        // Saved as connected, so the device repository can supply the address, name and code the
        // upload carries.
        devices.saveDevice(SpDevice(address = "AA:BB:CC:DD:EE:FF", name = "Peats Pro", code = "P1", version = "1.0", connected = true))
        val viewModel = AdaptiveEqResultViewModel_Factory.newInstance(
            AdaptiveEqRepository_Factory.newInstance(network),
            preferences,
            devices,
            DefaultEqualizerRepository_Factory.newInstance(network, preferences, devices, unused(), Dispatchers.IO),
            context,
        )

        // The lambda is for an EQ with no id; with a9 it must not run.
        viewModel.init("a9") { fail("has an id, no test needed") }
        val shown = await { viewModel.uiState.value as? AdaptiveEqResultUiState.Success }
        assertEquals("My hearing", shown.adaptiveEq.name)
        // isActive starts false and turns true after a save, as the next wait shows.
        assertFalse(shown.isActive)

        viewModel.saveToServer()
        // Waits for the save to finish: a Success state with isActive set and isSaving cleared.
        await { (viewModel.uiState.value as? AdaptiveEqResultUiState.Success)?.takeIf { it.isActive && !it.isSaving } }
        val request = saved.single()
        // The device address and name fill itemId and itemName, listGeneratedBy is "0", and the
        // user id and EQ come from preferences and a9.
        assertEquals(listOf("AA:BB:CC:DD:EE:FF", "Peats Pro", "P1", "0", "a9", "42", "My hearing"),
            listOf(request.itemId, request.itemName, request.deviceCode, request.listGeneratedBy, request.id, request.userId, request.name))
        // Both lists are written again with a space after each comma, and the frequencies
        // "[125,6000]" also turn into doubles, 125.0 and 6000.0.
        assertEquals("[125.0, 6000.0]" to "[3.0, -1.0]", request.freq to request.gain)

        // From here every upload throws; its message must reach the Error state unchanged.
        saveFailure = IOException("backend down")
        viewModel.saveToServer()
        assertEquals("backend down", await { viewModel.uiState.value as? AdaptiveEqResultUiState.Error }.message)
    }

    /**
     * Returns the first non-null value, running the main looper before each check and sleeping 10
     * ms after each miss, so it gives up after about 3 s; fail throws, and the throw after it only
     * satisfies the return type.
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
}

/** Stands in for the members a test does not use; calling one fails the test. */
private inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
