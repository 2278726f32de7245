package com.prirolin.peats.stub.earbuds

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Parcel
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import java.io.PipedOutputStream
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothManager

/**
 * Puts the earbuds stand-in where Robolectric's Bluetooth shadows find it: Bluetooth on and allowed,
 * the earbuds bonded, connected (also on the headset and A2DP profiles) and advertising, and the RFCOMM
 * socket the app creates piped to them (armed again with a fresh socket whenever the app closes the link,
 * until they drop).
 */
class EarbudsRule(val earbuds: Earbuds = Earbuds()) : ExternalResource() {
    /**
     * Set in before(); drop() and the re-arming socket both use it, so neither may run before the
     * rule has started.
     */
    lateinit var device: BluetoothDevice
    /**
     * Once true, a closed link stays closed: close() on the socket's stream no longer arms a new
     * socket.
     */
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
        // A parcel holding only the class int, rewound to position 0 so createFromParcel reads
        // that int back as the device class.
        val headsetClass = Parcel.obtain().apply { writeInt(BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET); setDataPosition(0) }
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(headsetClass).also { headsetClass.recycle() })
        shadowOf(adapter).setBondedDevices(setOf(device))
        // connected, as the system's Bluetooth settings leave them after pairing
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
        // and as a headset and for media, on Robolectric's BluetoothHeadset and BluetoothA2dp
        keepOpen(adapter, BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java).also { shadowOf(it).addConnectedDevice(device) })
        keepOpen(adapter, BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp::class.java).also { shadowOf(it).addDevice(device, BluetoothProfile.STATE_CONNECTED) })
        // RSSI -50 and timestamp 0, so a BLE scan reports the earbuds as in range.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0))
        arm()
    }

    /**
     * Offers [proxy] for [profile]. Robolectric's adapter holds one proxy per profile and drops it when any
     * holder closes it; on a phone each holder closes only its own, so the proxy is offered again.
     */
    private fun keepOpen(adapter: BluetoothAdapter, profile: Int, proxy: BluetoothProfile) {
        // Set before getProfileProxy so the listener is handed this proxy. When it is closed, the
        // listener offers it again, for as long as the test runs.
        shadowOf(adapter).setProfileProxy(profile, proxy)
        adapter.getProfileProxy(RuntimeEnvironment.getApplication(), object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(connected: Int, offered: BluetoothProfile) {}
            override fun onServiceDisconnected(closed: Int) = keepOpen(adapter, profile, proxy)
        }, profile)
    }

    private fun arm() {
        // The reset is what gives the app a fresh socket for the next link. It also clears every
        // other pair's socket, which is why close() checks dropped.
        ShadowBluetoothDevice.reset()
        // What the earbuds write goes into inputStreamFeeder, so the app reads their replies from
        // this socket.
        val socket = shadowOf(device.createRfcommSocketToServiceRecord(BluetoothDataSource.SPP_UUID))
        val toEarbuds = earbuds.open(socket.inputStreamFeeder)
        // An unconnected PipedOutputStream throws on write, so every write is sent straight to the
        // earbuds and flush does nothing.
        socket.setOutputStream(object : PipedOutputStream() {
            override fun write(b: Int) = toEarbuds.write(b)
            override fun write(b: ByteArray, off: Int, len: Int) = toEarbuds.write(b, off, len)
            override fun flush() {}
            override fun close() { if (!dropped) arm() } // re-arming would reset another pair's socket
        })
    }

    /** The link drops: the earbuds go silent, no longer connected, and Android reports the ACL link gone. */
    fun drop() {
        // Set first, so a close that follows the drop does not arm a new socket.
        dropped = true
        earbuds.drop()
        // Clears the GATT connection that before() registered, so the earbuds no longer count as
        // connected.
        ShadowBluetoothManager.reset()
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
        )
    }
}
