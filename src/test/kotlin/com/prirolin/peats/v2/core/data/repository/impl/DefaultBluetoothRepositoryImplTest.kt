/*
 * Drives DefaultBluetoothRepositoryImpl over RecordingLink, a BluetoothDataSource fake that
 * records what the repository writes and lets the test push reply bytes into dataFlow. Requests
 * are checked as hex frames. Replies are checked through the battery, noise-mode, device-info and
 * connection-state values the repository exposes. A frame reads as FF 04 00, a one-byte payload
 * length, a two-byte protocol header, a two-byte command and then the payload, as the hand-built
 * firmware reply shows. The repository gets Dispatchers.Unconfined, and every test reads state
 * straight after reply() returns, so the tests rely on the reply having been handled by then.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.utils.buildDataPacket
import com.prirolin.peats.v2.core.bluetooth.utils.hexToByteArray
import com.prirolin.peats.v2.core.bluetooth.utils.parseDataPacket
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.SpDevice
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The generic protocol as DefaultBluetoothRepositoryImpl speaks it: requests framed by
 * buildDataPacket, replies (command | 0x8000) parsed back into its state flows. The link is the
 * BluetoothDataSource seam: what the repository writes is recorded, replies are fed in as bytes.
 */
@RunWith(AndroidJUnit4::class)
class DefaultBluetoothRepositoryImplTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = DatabaseModule.providePaDatabase(context)
    private val link = RecordingLink()
    /**
     * JUnit 4 creates a new test instance for each test method, so every test gets its own
     * database, link and repository.
     */
    private val repository = DefaultBluetoothRepositoryImpl(
        link, BluetoothDeviceManager(context), db.deviceDao(), Dispatchers.Unconfined, context
    )

    @After
    fun close() = db.close()

    @Test
    fun requestsAreFramedAndWellFormedRepliesUpdateTheState() = runBlocking {
        repository.connect("AA:BB:CC:DD:EE:FF", BluetoothDataSource.ConnectionType.SPP)
        repository.getBattery()
        repository.setNoiseControlMode(NoiseControlMode.ANC)
        // getBattery sends three empty requests, 0306, 0307 and 0323, with length byte 00. The ANC
        // call sends 0311 with length 01 and payload 01.
        assertEquals(
            listOf("FF040000000A0306", "FF040000000A0307", "FF040000000A0323", "FF040001000A031101"),
            link.sent.map { it.toHex() }
        )
        // EQ commands carry protocol header 00 1D instead of 00 0A
        assertEquals("FF040001001D0E0105", buildDataPacket(0x0E01, byteArrayOf(5)).toHex())

        // A reply's command is the request's command with the top bit set (0x0306 becomes 0x8306).
        // Here the length byte 01 leaves one payload byte, 0x50.
        val reply = parseDataPacket("FF040001000A830650".hexToByteArray())
        assertEquals(0x8306, reply.command)
        assertEquals(listOf<Byte>(0x50), reply.payload)

        // left in one chunk, right and case together in the next
        link.reply("FF040001000A830650")
        // The second chunk carries two whole frames back to back, so the repository has to split a
        // chunk into frames using each length byte. The payloads 0x50, 0x46 and 0x32 become 80, 70
        // and 50.
        link.reply("FF040001000A830746" + "FF040001000A832332")
        val battery = repository.getBatteryInfo().value
        assertEquals(Triple(80, 70, 50), Triple(battery.left, battery.right, battery.case))

        // A 0x8310 reply with payload 02 must become TRANSPARENCY.
        link.reply("FF040001000A831002")
        assertEquals(NoiseControlMode.TRANSPARENCY, repository.noiseControlMode.value)

        var baseInfo: Pair<String, String>? = null
        repository.readDeviceInfo("AA:BB:CC:DD:EE:FF") { code, version -> baseInfo = code to version }
        val firmware = "Opera05_V1.0.3".toByteArray()
        // "Opera05_V1.0.3" is 14 bytes, so the length byte is 0E. The payload is split into the
        // code before "_V" and the version after it.
        link.reply("FF0400" + "%02X".format(firmware.size) + "000A8309" + firmware.toHex())
        assertEquals("Opera05" to "1.0.3", baseInfo)
        assertEquals("1.0.3", repository.deviceBasicInfo.value.firmwareVersion)
    }

    @Test
    fun shortOrCorruptRepliesChangeNothing() = runBlocking {
        // Each of these frames must be rejected: a length byte larger than the bytes that follow,
        // a wrong first byte, a frame cut off inside the command, and a noise mode with no enum
        // value.
        link.reply("FF040005000A830650")   // length byte says 5, one byte follows
        link.reply("00040001000A830650")   // not a reply header
        link.reply("FF040000000A83")       // shorter than a header
        link.reply("FF040001000A831009")   // noise mode 9 does not exist
        // Both values are still at their initial EMPTY and NORMAL states.
        assertEquals(Battery.EMPTY, repository.getBatteryInfo().value)
        assertEquals(NoiseControlMode.NORMAL, repository.noiseControlMode.value)

        // the link still works afterwards
        link.reply("FF040001000A830650")
        assertEquals(80, repository.getBatteryInfo().value.left)
    }

    @Test
    fun aSendThatLosesTheLinkMarksTheDeviceDisconnected() = runBlocking {
        repository.connect("AA:BB:CC:DD:EE:FF", BluetoothDataSource.ConnectionType.SPP)
        assertEquals(ConnectionState.Connected, connectionState())

        // A failure of this kind makes the call fail but leaves the device connected.
        link.sendFailure = IllegalStateException("busy")
        assertTrue(repository.getGameMode().isFailure)
        assertEquals(ConnectionState.Connected, connectionState())

        // An IOException with this message both fails the call and flips the state to
        // Disconnected.
        link.sendFailure = IOException("Failed to send data, connection may be lost")
        assertTrue(repository.getGameMode().isFailure)
        assertEquals(ConnectionState.Disconnected, connectionState())
    }

    /**
     * sendFailure is checked before recording, so a failed send never appears in sent. dataFlow
     * has no replay or buffer: a value emitted while nothing collects is dropped, not queued.
     */
    private class RecordingLink : BluetoothDataSource {
        val sent = mutableListOf<ByteArray>()
        var sendFailure: Throwable? = null
        override val readyToConnectDeviceFlow = emptyFlow<SpDevice>()
        override val dataFlow = MutableSharedFlow<ByteArray>()
        override suspend fun connect(deviceAddress: String, type: BluetoothDataSource.ConnectionType) = Result.success(deviceAddress)
        override suspend fun disconnect() = Result.success(Unit)
        override suspend fun sendData(data: ByteArray): Result<Unit> {
            sendFailure?.let { return Result.failure(it) }
            sent.add(data)
            return Result.success(Unit)
        }

        suspend fun reply(hex: String) = dataFlow.emit(hex.hexToByteArray())
    }

    /**
     * Casts so the current value can be read without suspending; the cast throws if the repository
     * returns a flow that is not a StateFlow.
     */
    private fun connectionState() = (repository.observeConnectionState() as StateFlow<ConnectionState>).value

    /**
     * Two uppercase hex digits per byte. Formatter treats a negative byte as unsigned, so byte -1
     * prints as "FF".
     */
    private fun ByteArray.toHex() = joinToString("") { "%02X".format(it) }
}
