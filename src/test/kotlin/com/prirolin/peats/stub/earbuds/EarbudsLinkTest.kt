/*
 * Connects the app's DefaultBluetoothRepositoryImpl over SPP to the earbuds provided by
 * EarbudsRule. It checks device reads, a setting kept across a reconnect, a dropped link and an
 * unpaired address. Replies come back asynchronously through callbacks and StateFlows, so the
 * reads go through eventually(), which polls every 50 ms for up to 5 s. Each test gets its own
 * database, log source and repository as instance fields, and close() shuts the database after
 * each test.
 */
package com.prirolin.peats.stub.earbuds

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.BleBluetoothService
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.SppBluetoothService
import com.prirolin.peats.v2.core.bluetooth.di.BluetoothModule
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource_Factory
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.model.data.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The generic repository over the real link (BluetoothDataSourceImpl -> SppBluetoothService ->
 * Robolectric's RFCOMM socket) to the earbuds stand-in.
 */
@RunWith(AndroidJUnit4::class)
class EarbudsLinkTest {
    @get:Rule
    val link = EarbudsRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The database comes from the app's DI module; its deviceDao is passed to the repository, and
     * it is closed in close().
     */
    private val db = DatabaseModule.providePaDatabase(context)
    private val logs = BTScanConnLogRecordDataSource_Factory.newInstance(context)
    /**
     * BluetoothModule builds the data source over both the SPP and the BLE services; these tests
     * connect only with SPP.
     */
    private val repository = DefaultBluetoothRepositoryImpl(
        BluetoothModule.provideBluetoothDataSource(SppBluetoothService(context, logs), BleBluetoothService(context, logs)),
        BluetoothDeviceManager(context), db.deviceDao(), Dispatchers.IO, context,
    )
    private val spp = BluetoothDataSource.ConnectionType.SPP

    @After
    fun close() = db.close()

    /**
     * Polls read() every 50 ms until it returns non-null. withTimeout throws after 5 s, which
     * fails the test. Callers turn unwanted values into null with takeIf, so the same helper can
     * wait for one specific value.
     */
    private suspend fun <T> eventually(read: () -> T?): T = withTimeout(5_000) {
        var value = read()
        while (value == null) {
            delay(50)
            value = read()
        }
        value
    }

    @Test
    fun whatWasSetIsWhatTheEarbudsReportAfterReconnecting() = runBlocking {
        assertTrue(repository.connect(link.earbuds.address, spp).isSuccess)
        var info: Pair<String, String>? = null
        // The callback fills info later, from the earbuds' reply; eventually waits until it is
        // set.
        repository.readDeviceInfo(link.earbuds.address) { code, version -> info = code to version }
        assertEquals("PA01" to "1.0.3", eventually { info })
        // Waits until the battery info includes a case value, then expects left 80, right 75 and
        // case 60.
        assertEquals(listOf(80, 75, 60), eventually { repository.getBatteryInfo().value.takeIf { it.case != null } }.let { listOf(it.left, it.right, it.case) })

        repository.setNoiseControlMode(NoiseControlMode.ANC)
        repository.disconnect()
        delay(500) // the old read loop ends first: SppBluetoothService ignores receiveData while one runs
        assertTrue(repository.connect(link.earbuds.address, spp).isSuccess)
        // After the reconnect, the test waits until 0x0310 is the last command the earbuds
        // recorded. It then waits until the repository's noiseControlMode reads ANC, the mode set
        // before disconnecting.
        repository.getNoiseControlMode()
        eventually { link.earbuds.commands.lastOrNull()?.takeIf { it == 0x0310 } }
        assertEquals(NoiseControlMode.ANC, eventually { repository.noiseControlMode.value.takeIf { it == NoiseControlMode.ANC } })
    }

    @Test
    fun whenTheLinkDropsTheNextCommandFailsAndTheDeviceIsDisconnected() = runBlocking {
        assertTrue(repository.connect(link.earbuds.address, spp).isSuccess)
        // drop() cuts the link underneath the repository, without any disconnect call.
        link.drop()

        // With the link gone, the next command must return a failure, and the connection state
        // must then be Disconnected. The cast reads the current value of the observed flow.
        assertTrue(repository.getBattery().isFailure)
        assertEquals(ConnectionState.Disconnected, (repository.observeConnectionState() as StateFlow<*>).value)
    }

    @Test
    fun earbudsThatAreNotPairedCannotBeConnected() = runBlocking {
        // This address is not paired by the rule, so connect must fail and the state must be a
        // Failure.
        val result = repository.connect("00:11:22:33:44:55", spp)

        assertTrue(result.isFailure)
        assertTrue((repository.observeConnectionState() as StateFlow<*>).value is ConnectionState.Failure)
    }
}
