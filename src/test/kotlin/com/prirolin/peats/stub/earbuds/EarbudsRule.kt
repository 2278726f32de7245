package com.prirolin.peats.stub.earbuds

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Intent
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import java.io.PipedOutputStream
import java.lang.reflect.Proxy
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothManager

/**
 * Puts the earbuds stand-in where Robolectric's Bluetooth shadows find it: Bluetooth on and allowed,
 * the earbuds bonded, connected and advertising, and the RFCOMM socket the app creates piped to them (armed again
 * with a fresh socket whenever the app closes the link, until they drop).
 */
class EarbudsRule(val earbuds: Earbuds = Earbuds()) : ExternalResource() {
    lateinit var device: BluetoothDevice
    private var dropped = false

    public override fun before() { // public: the start command brings a second pair in range mid-run
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val manager = app.getSystemService(BluetoothManager::class.java)!!
        val adapter = manager.adapter
        shadowOf(adapter).setEnabled(true)
        device = adapter.getRemoteDevice(earbuds.address)
        shadowOf(device).setName(earbuds.name)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_DUAL)
        shadowOf(adapter).setBondedDevices(setOf(device))
        // connected, as the system's Bluetooth settings leave them after pairing
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
        // and as a headset: a profile proxy that lists them and stays open (closeProfileProxy drops only an equal one)
        val headset = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BluetoothProfile::class.java)) { _, method, _ ->
            when (method.name) { "getConnectedDevices" -> listOf(device); "equals" -> false; "hashCode" -> 0; else -> null }
        } as BluetoothProfile
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, headset)
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0))
        arm()
    }

    private fun arm() {
        ShadowBluetoothDevice.reset()
        val socket = shadowOf(device.createRfcommSocketToServiceRecord(BluetoothDataSource.SPP_UUID))
        val toEarbuds = earbuds.open(socket.inputStreamFeeder)
        socket.setOutputStream(object : PipedOutputStream() {
            override fun write(b: Int) = toEarbuds.write(b)
            override fun write(b: ByteArray, off: Int, len: Int) = toEarbuds.write(b, off, len)
            override fun flush() {}
            override fun close() { if (!dropped) arm() } // re-arming would reset another pair's socket
        })
    }

    /** The link drops: the earbuds go silent, no longer connected, and Android reports the ACL link gone. */
    fun drop() {
        dropped = true
        earbuds.drop()
        ShadowBluetoothManager.reset()
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
        )
    }
}
