/*
 * Exercises DefaultDeviceRepository over the app's own database and DAOs. The network and
 * Bluetooth sides override only the members these tests reach, and any other call fails. The
 * network returns one product and one feature group of two functions; the Bluetooth side reports
 * fixed cached states and records each command in sent. Each test saves the device first, then
 * fetches its product or features, then reads them back, since feature commands and cache sync
 * need the features to be stored.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.di.CoroutinesModule
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.database.di.DaosModule
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.di.NetworkModule
import com.prirolin.peats.v2.core.network.model.dto.response.ColorOptionData
import com.prirolin.peats.v2.core.network.model.dto.response.FeaturesData
import com.prirolin.peats.v2.core.network.model.dto.response.FunctionGroupResponse
import com.prirolin.peats.v2.core.network.model.dto.response.FunctionResponse
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DefaultDeviceRepositoryTest {
    /**
     * Closed after each test, so every test starts from an empty database.
     */
    private val db = DatabaseModule.providePaDatabase(ApplicationProvider.getApplicationContext())

    /** The backend answers the product and the feature configuration of firmware "P1" / "1.0". */
    private val network = object : NetworkDataSource by unused() {
        // otaCode echoes the requested code; the single color option has id 71, which the first
        // test reads back.
        override suspend fun getProductByFirmware(code: String) = ProductData(
            id = 7, categoryId = 1, productName = "Peats Pro", otaCode = code, brandName = "Peats",
            type = "1", isNew = "1", productImage = "p.png", leftImage = "l.png",
            colorList = listOf(ColorOptionData(id = 71, productId = 7, colorCode = 1, productImage = "w.png", leftImage = "wl.png")),
        )

        // schemeCode is what the saved device later reports as its chip type, and upgrade and
        // forceUpdate are both false.
        override suspend fun getFeatures(code: String, version: String) = FeaturesData(
            id = 1, otaCode = code, bluetoothName = "Peats Pro", otaVersion = version, versionCode = 1,
            schemeCode = "BES2700", upgrade = false, forceUpdate = false, languageList = emptyList(),
            functionResponses = listOf(
                FunctionGroupResponse(
                    groupId = "G1", groupName = "Controls", orderValue = 0,
                    funcResponseList = listOf(
                        FunctionResponse(
                            id = 11, code = "FSN04", groupId = "G1", funName = "Game mode", styleType = "0", orderValue = 0,
                            command = """{"setCmd":"0x030F","statusMeaning":{"1":"On"}}""",
                        ),
                        FunctionResponse(id = 12, code = "FSN1501", groupId = "G1", funName = "Prompt volume", styleType = "6", orderValue = 1),
                    ),
                ),
            ),
        )
    }

    /** The commands sent to the earbuds. */
    private val sent = mutableListOf<List<Byte>>()

    /** The earbuds' cached states, as the Bluetooth repository holds them after a query. */
    private val bluetooth = object : BluetoothRepository by unused() {
        // The cached states are fixed: game mode on, prompt volume 40, which the last test expects
        // as 1 and 40.
        override fun getGameModeEnabled(): StateFlow<Boolean> = MutableStateFlow(true)
        override val promptVolume: StateFlow<Int> = MutableStateFlow(40)
        override suspend fun sendCommonCmd(byteArray: ByteArray, payload: ByteArray?) {
            // Command and payload are stored joined; payload!! means a command sent without a
            // payload fails the test.
            sent += (byteArray + payload!!).toList()
        }
    }

    private val repository = DefaultDeviceRepository(
        DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
        DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, bluetooth,
        NetworkModule.providesNetworkJson(), CoroutinesModule.provideIoDispatcher(),
    )

    /**
     * The battery's first value, 80, is what the first test reads back as the left bud.
     */
    private val buds = SpDevice(address = "AA:BB:CC:DD:EE:FF", name = "Peats Pro", code = "P1", version = "1.0", connected = true, battery = Battery(80, 70, 50, 1))

    @After
    fun close() = db.close()

    @Test
    fun connectedDeviceIsSavedWithItsProductAndFeaturesAndAnotherConnectionTakesOver() = runBlocking {
        assertTrue(repository.saveDevice(buds).isSuccess)
        // Fetching the product needs the device row saved just before it.
        assertEquals("Peats Pro", repository.fetchAndSaveDeviceProduct(buds.address, "P1").getOrThrow()!!.name)
        assertTrue(repository.fetchAndSaveDeviceFeatures(buds.address, "P1", "1.0").isSuccess)

        val saved = repository.getCompleteDevice(buds.address)!!
        assertEquals(7L, saved.product!!.id)
        assertEquals(listOf(71L), saved.product!!.colorOptions.map { it.id })
        assertEquals(listOf("FSN04", "FSN1501"), saved.featureGroups.single().features.map { it.code })
        assertEquals("BES2700", saved.chipType)
        assertEquals(80, saved.battery!!.left)
        assertEquals(buds.address, repository.getConnectedDevice().first()!!.address)

        // A second pair of earbuds connects: the first is marked disconnected.
        val other = SpDevice(address = "11:22:33:44:55:66", name = "Peats Air", connected = false, lastConnectedAt = 0)
        repository.saveDevice(other)
        // Marking the second device connected also clears the first one and sets the second one's
        // lastConnectedAt above its saved 0.
        assertTrue(repository.updateDeviceConnectionState(other.address, true).isSuccess)

        assertEquals(other.address, repository.getConnectedDevice().first()!!.address)
        assertFalse(repository.getDeviceByAddress(buds.address)!!.connected)
        assertTrue(repository.getDeviceByAddress(other.address)!!.lastConnectedAt > 0)
    }

    @Test
    fun eachDeviceKeepsItsOwnEqAndUpdateFlag() = runBlocking {
        repository.saveDevice(buds)
        repository.updateActiveEqId("eq-7", buds.address)
        val other = SpDevice(address = "11:22:33:44:55:66", name = "Peats Air")
        repository.saveDevice(other)
        // Saving buds again with its default activeEqId leaves the stored eq-7 in place, and the
        // other device keeps its empty id.
        repository.saveDevice(buds)
        assertEquals("", repository.getDeviceByAddress(other.address)!!.activeEqId)
        assertEquals("eq-7", repository.getDeviceByAddress(buds.address)!!.activeEqId)

        // The upgrade flag is kept per address, so only the other device reports upgrading.
        repository.setOtaUpgrading(true, other.address)
        assertTrue(repository.isDeviceUpgrading(other.address))
        assertFalse(repository.isDeviceUpgrading(buds.address))
    }

    @Test
    fun aFeatureThatCanOnlyBeSetIsSentToTheEarbuds() = runBlocking {
        repository.saveDevice(buds)
        repository.fetchAndSaveDeviceFeatures(buds.address, "P1", "1.0")

        // Feature 11 with value 1 is turned into its command bytes and sent once through
        // sendCommonCmd.
        val state = repository.sendFeatureCommand(buds.address, 11, 1).getOrThrow()

        assertEquals(1 to "On", state.value to state.meaning)
        assertEquals(listOf<Byte>(0x03, 0x0F, 1), sent.single())
    }

    @Test
    fun featureStatesAreTakenFromTheBluetoothCacheOnlyOnceTheDeviceHasFeatureGroups() = runBlocking {
        repository.saveDevice(buds)
        // Without stored feature groups, the sync fails with the repository's message for that
        // case.
        assertEquals("功能组为空", repository.syncFeatureStatesFromCache(buds.address).exceptionOrNull()!!.message)

        repository.fetchAndSaveDeviceFeatures(buds.address, "P1", "1.0")
        assertTrue(repository.syncFeatureStatesFromCache(buds.address).isSuccess)

        val states = repository.getDeviceFeatureStates(buds.address)
        // The meaning here is the repository's own text for an enabled state, not the "On" given
        // in the command's statusMeaning.
        assertEquals(1 to "开启", states.getValue(11).let { it.value to it.meaning })
        // The prompt volume's meaning is built from the cached number as a percentage.
        assertEquals(40 to "40%", states.getValue(12).let { it.value to it.meaning })
    }
}

/** Stands in for the members a test does not use; calling one fails the test. */
private inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
