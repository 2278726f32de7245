package com.veldavio.headset

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jalnefen.tool_base.util.sp.SpUtil
import com.jalnefen.tool_base.util.tool.GaiaOTATool
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.UUIDServices
import com.veldavio.headset.bean.EarphoneData
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.shadows.ShadowDialog
import java.io.DataInputStream
import java.time.Duration

/**
 * The old app's start as its BaseApplication does it (preferences, the GAIA client), the earbuds'
 * RFCOMM link through Robolectric's Bluetooth shadows, and its screens started by intent.
 */
class OldAppRule : ExternalResource() {
    val context: Context = ApplicationProvider.getApplicationContext()
    private val started = mutableListOf<ActivityController<*>>()
    private lateinit var socket: ShadowBluetoothSocket

    override fun before() {
        SpUtil.init(context, "sound_peats")
        GaiaOTATool.init(context)
    }

    override fun after() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle()
        started.forEach { it.pause().stop().destroy() }
        GaiaOTATool.disconnect(context)
    }

    fun earphone() = EarphoneData().apply { macAddress = ADDRESS; bluetoothName = "Peats Air"; name = "Peats Air" }

    /** Opens the GAIA link to the earbuds, as the connecting screen does. */
    fun connect() {
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        socket = Shadow.extract(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUIDServices.SPP.uuid))
        GaiaOTATool.connect(context, ADDRESS)
        waitUntil { GaiaOTATool.isConnected() }
    }

    fun <T : android.app.Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    private val frames = mutableListOf<Pair<Int, ByteArray>>()

    /** The commands the app has sent over the link so far, as (command id, payload). */
    fun sent(): List<Pair<Int, ByteArray>> {
        val input = DataInputStream(socket.outputStreamSink)
        while (input.available() > 0) {
            val header = ByteArray(8).also { input.readFully(it) }
            val payload = ByteArray(header[3].toInt() and 0xFF).also { input.readFully(it) }
            frames += (((header[6].toInt() and 0xFF) shl 8) or (header[7].toInt() and 0xFF)) to payload
        }
        return frames
    }

    /** The earbuds answer [command] with [value]. */
    fun reply(command: Int, value: ByteArray) {
        val frame = byteArrayOf(0xFF.toByte(), 1, 0, value.size.toByte(), 0, 0x1D, (0x80 or (command shr 8)).toByte(), command.toByte())
        socket.inputStreamFeeder.apply { write(frame + value); flush() }
    }

    /** Taps [view], then lets ButterKnife's click debouncing take the next tap. */
    fun tap(view: android.view.View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the right-hand (confirm) button of the dialog on screen. */
    fun confirmDialog() {
        ShadowDialog.getLatestDialog().view<android.view.View>(R.id.btn2).performClick()
    }

    /** Runs the main looper (and its clock) until [done], while the IO threads work. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    companion object {
        const val ADDRESS = "00:11:22:33:44:55"
    }
}

fun <T : android.view.View> android.app.Activity.view(id: Int): T = findViewById<T>(id)!!

fun <T : android.view.View> android.view.View.view(id: Int): T = findViewById<T>(id)!!

fun <T : android.view.View> android.app.Dialog.view(id: Int): T = findViewById<T>(id)!!
