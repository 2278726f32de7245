/*
 * Feeds device reports into QcyBluetoothRepository through the headset listener the repository
 * creates, and checks the battery and basic-info state it exposes, the device row it saves, and
 * DynamicBluetoothRepository's choice between it and the generic repository. Every call on
 * NoLinkDataSource fails, so no state here comes over a link; state changes only through the
 * listener. The repository gets the test's IO scope, and close() cancels that scope before closing
 * the database.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class QcyBluetoothRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DatabaseModule.providePaDatabase(context)
    /**
     * Handed to the repository. close() cancels it so nothing the repository starts outlives the
     * test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val repository = QcyBluetoothRepository(
        NoLinkDataSource, BluetoothDeviceManager(context), Dispatchers.IO, context, scope, db.deviceDao()
    )
    // the listener that the repository gives the QCY client for its device reports
    private val earbuds = repository.createHeadsetListener()
    private val mac = "11:22:33:44:55:66"

    @After
    fun close() {
        scope.cancel()
        db.close()
    }

    @Test
    fun batteryReportFromTheEarbudsBecomesTheBatteryState() {
        earbuds.onBatteryChange(mac, 80, 65, 100, true, false, false)

        val battery = repository.getBatteryInfo().value!!
        assertEquals(listOf(80, 65, 100), listOf(battery.left, battery.right, battery.case))
    }

    @Test
    fun dynamicRepositoryRoutesQcyNamedDevicesToTheQcyImplementationAndOthersToTheGenericOne() {
        val generic = DefaultBluetoothRepositoryImpl(NoLinkDataSource, BluetoothDeviceManager(context), db.deviceDao(), Dispatchers.Unconfined, context)
        val dynamic = DynamicBluetoothRepository(generic, repository)
        earbuds.onBatteryChange(mac, 80, 65, 100, true, false, false)

        // The choice follows the device name: "qcy-T13" selects the QCY repository, which holds
        // the 80 reported above, and "Buds Pro" selects the generic one.
        dynamic.switchRepository("qcy-T13")
        assertEquals(80, dynamic.getBatteryInfo().value!!.left)
        dynamic.switchRepository("Buds Pro")
        assertEquals(generic.getBatteryInfo().value, dynamic.getBatteryInfo().value)
        // Shows the two repositories really hold different battery values, so the equality above
        // says something.
        assertNotEquals(repository.getBatteryInfo().value, dynamic.getBatteryInfo().value)
    }

    @Test
    fun batteryLevelsOutsideZeroToHundredAreReportedAsUnknown() {
        // The valid range is 0 to 100 inclusive: 101 and -5 become -1, and 0 is kept as 0.
        earbuds.onBatteryChange(mac, 101, -5, 0, false, false, true)

        val battery = repository.getBatteryInfo().value!!
        assertEquals(listOf(-1, -1, 0), listOf(battery.left, battery.right, battery.case))
    }

    @Test
    fun versionReportIsSplitIntoFirmwareVersionAndCodeAndSavedForTheDevice() = runBlocking {
        val dao = db.deviceDao()
        // Code and version start as null, so the poll below waits for the repository's own save.
        dao.insertDevice(DeviceEntity(mac, "Buds", null, null, connected = true, lastConnectedAt = 1, basicInfoUpdateAt = 1))

        // "1.0.7_QCY_T13" must give version "1.0.7" from the first segment and code "T13" from the
        // last.
        earbuds.onVersionReceive(mac, "1.0.7_QCY_T13", "")

        val info = repository.deviceBasicInfo.value!!
        assertEquals(listOf(mac, "1.0.7", "T13"), listOf(info.address, info.firmwareVersion, info.firmwareCode))
        // The save happens after the in-memory update, so this polls every 20 ms. withTimeout
        // fails the test after 5 s if version never appears.
        val saved = withTimeout(5000) {
            while (dao.getDeviceByAddress(mac)?.version == null) delay(20)
            dao.getDeviceByAddress(mac)!!
        }
        assertEquals(listOf("T13", "1.0.7"), listOf(saved.code, saved.version))
    }

    /**
     * Holds no state, so one object serves both repositories and every test.
     */
    private object NoLinkDataSource : BluetoothDataSource {
        override val readyToConnectDeviceFlow: Flow<SpDevice> = emptyFlow()
        override val dataFlow: Flow<ByteArray> = emptyFlow()
        override suspend fun connect(deviceAddress: String, type: BluetoothDataSource.ConnectionType) =
            Result.failure<String>(UnsupportedOperationException())
        override suspend fun disconnect() = Result.failure<Unit>(UnsupportedOperationException())
        override suspend fun sendData(data: ByteArray) = Result.failure<Unit>(UnsupportedOperationException())
    }
}
