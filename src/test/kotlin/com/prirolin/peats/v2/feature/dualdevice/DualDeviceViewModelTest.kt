/*
 * Drives DualDeviceViewModel through a DefaultBluetoothRepositoryImpl whose BluetoothDataSource
 * records each packet sent and lets the test push replies in through dataFlow. Turning dual
 * connection on must send one FEATURE_SET_1TO2 packet with payload [1]. The test then emits a
 * device-list reply, and the view model's Success state must split the two phones into connected
 * and disconnected ones. The repository is connected before the view model is built. uiState is
 * collected on the main dispatcher, which only runs when await idles the Robolectric main looper.
 */
package com.prirolin.peats.v2.feature.dualdevice

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.bluetooth.utils.buildDataPacket
import com.prirolin.peats.v2.core.bluetooth.utils.parseDataPacket
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The dual-connection page: DualDeviceViewModel over the Bluetooth repository as the app builds
 * it; only the earbuds' link (BluetoothDataSource) is a stand-in.
 */
@RunWith(AndroidJUnit4::class)
class DualDeviceViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = DatabaseModule.providePaDatabase(context)
    private val link = RecordingLink()
    private val bluetooth = DefaultBluetoothRepositoryImpl(
        link, BluetoothDeviceManager(context), db.deviceDao(), Dispatchers.Unconfined, context
    )

    @After
    fun close() = db.close()

    @Test
    fun switchingDualConnectionSendsItAndListsThePhones() = runBlocking {
        // The link is opened before the view model exists; RecordingLink's connect succeeds for
        // any address and returns it.
        bluetooth.connect("AA:BB:CC:DD:EE:FF", BluetoothDataSource.ConnectionType.SPP)
        val viewModel = DualDeviceViewModel_Factory.newInstance(bluetooth)
        // Holds a collector on uiState, as a screen would, on the main dispatcher; it is cancelled
        // at the end of the test.
        val screen = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }

        viewModel.setDualDeviceStatus(true)
        // Yields null until a packet has been sent, so await keeps polling. It takes the same lock
        // as sendData because the list is a plain MutableList that may be written off the test
        // thread.
        val sent = await { synchronized(link.sent) { link.sent.lastOrNull() } }
        // parseDataPacket undoes buildDataPacket, so the command and payload can be checked
        // without spelling out the packet framing.
        val request = parseDataPacket(sent)
        assertEquals(FeatureConstant.FEATURE_SET_1TO2, request.command)
        assertEquals(listOf<Byte>(1), request.payload)

        // the earbuds list two phones: the first connected, the second not
        val phones = "11223344556601".hexBytes() + byteArrayOf(7) + "Phone A".toByteArray() +
            "66554433221100".hexBytes() + byteArrayOf(7) + "Phone B".toByteArray()
        // MutableSharedFlow() has no replay and no buffer, so emit waits until the current
        // collectors take the packet. If nothing collects dataFlow yet, the packet is dropped.
        link.dataFlow.emit(buildDataPacket(FeatureConstant.FEATURE_GET_HISTORICAL_CONNECTED_DEVICES or 0x8000, phones))

        // A Success state alone is not enough: the state is awaited until it lists both phones
        // from the reply.
        val shown = await {
            (viewModel.uiState.value as? DualDeviceUiState.Success)?.takeIf { it.devices.size == 2 }
        }
        assertEquals(true, shown.dualDeviceOpen)
        assertEquals(listOf("Phone A"), shown.connectedDevices.map { it.name })
        assertEquals(listOf("66:55:44:33:22:11"), shown.disconnectedDevices.map { it.address })
        screen.cancel()
    }

    /**
     * Polls value up to 300 times, idling the main looper before each read and sleeping 10 ms
     * after a miss, so it gives up after about 3 s of sleep. fail throws, but Kotlin sees it as
     * returning Unit, so the throw gives the function its T result.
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
     * Two hex digits per byte: "FF" parses to 255, and toByte wraps that to -1.
     */
    private fun String.hexBytes() = chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /**
     * A BluetoothDataSource that accepts every connect and disconnect, offers no devices to
     * connect, and keeps each packet passed to sendData, in order.
     */
    private class RecordingLink : BluetoothDataSource {
        val sent = mutableListOf<ByteArray>()
        override val readyToConnectDeviceFlow = emptyFlow<SpDevice>()
        override val dataFlow = MutableSharedFlow<ByteArray>()
        override suspend fun connect(deviceAddress: String, type: BluetoothDataSource.ConnectionType) = Result.success(deviceAddress)
        override suspend fun disconnect() = Result.success(Unit)
        override suspend fun sendData(data: ByteArray): Result<Unit> {
            synchronized(sent) { sent.add(data) }
            return Result.success(Unit)
        }
    }
}
