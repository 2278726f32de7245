/*
 * Keeps one app-wide view of Bluetooth devices. At construction it asks the adapter for HEADSET
 * and A2DP profile proxies and caches each one as its callback arrives. getConnectedDevices merges
 * the devices of those cached proxies with GATT-connected devices and removes duplicates by
 * address. The device queries return an empty or null result when permission is missing.
 * closeProfileProxies releases and empties the cache, and proxies are only requested from init, so
 * later queries see only GATT devices.
 */
package com.prirolin.peats.v2.core.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * 蓝牙设备管理器
 */
@Singleton
class BluetoothDeviceManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val tag = this::class.java.simpleName

    // 存储 Profile Proxy
    private val profileProxies = mutableMapOf<Int, BluetoothProfile>()

    private val bluetoothManager: BluetoothManager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * Nullable because a device may have no Bluetooth adapter; every use goes through ?., so
     * without hardware no proxies are requested and queries come back empty.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        bluetoothManager.adapter
    }

    /**
     * Must stay below the bluetoothManager and bluetoothAdapter declarations, because property
     * initializers and init run in source order and registerBluetoothProfiles reads the adapter
     * delegate.
     */
    init {
        registerBluetoothProfiles()
    }

    /**
     * 注册蓝牙配置
     */
    private fun registerBluetoothProfiles() {
        // 所有要监听的蓝牙 Profile
        for (profile in listOf(BluetoothProfile.HEADSET, BluetoothProfile.A2DP)) {
            try {
                // The request is asynchronous: the proxy only lands in profileProxies when
                // onServiceConnected fires, so a query made just after construction may miss audio
                // devices.
                bluetoothAdapter?.getProfileProxy(
                    context,
                    object : BluetoothProfile.ServiceListener {
                        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                            // Keyed by the callback's own profile argument, so a repeated connect
                            // for the same profile replaces the earlier proxy rather than adding a
                            // second one.
                            profileProxies[profile] = proxy
                            Timber.d("Profile proxy connected: $profile")
                        }

                        override fun onServiceDisconnected(profile: Int) {
                            profileProxies.remove(profile)
                            Timber.d("Profile proxy disconnected: $profile")
                        }
                    },
                    profile,
                )
            } catch (e: Exception) {
                Timber.e(e, "Failed to get profile proxy for profile: $profile")
            }
        }
    }

    /**
     * 检查蓝牙权限
     */
    private fun hasBluetoothPermission(): Boolean {
        // From Android 12 (API 31) connection calls need the runtime BLUETOOTH_CONNECT permission;
        // earlier versions use the install-time BLUETOOTH permission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            ActivityCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 获取当前连接的蓝牙设备
     */
    @SuppressLint("MissingPermission")
    fun getConnectedDevices(): List<BluetoothDevice> {
        if (!hasBluetoothPermission()) {
            Timber.d("没有蓝牙权限")
            return emptyList()
        }

        // Covers both a missing adapter (null) and a disabled one.
        if (bluetoothAdapter?.isEnabled != true) {
            Timber.d("蓝牙未启用")
            return emptyList()
        }

        val devices = mutableListOf<BluetoothDevice>()

        // 1. 从 Profile Proxy 中获取设备
        for ((profile, proxy) in profileProxies) {
            // Each profile has its own try, so one failing proxy does not drop the devices already
            // collected from the others.
            try {
                val connectedDevices = proxy.connectedDevices
                Timber.d("Found ${connectedDevices.size} devices for profile $profile")
                devices.addAll(connectedDevices)
            } catch (e: Exception) {
                Timber.e(e, "Error getting connected devices for profile $profile")
            }
        }

        // 2. 获取 GATT 连接的设备
        try {
            // A device connected over both an audio profile and GATT is added twice; the address
            // dedup below keeps the first copy, which is the one from the profile proxies.
            val gattDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
            Timber.d("Found ${gattDevices.size} GATT devices")
            devices.addAll(gattDevices)
        } catch (e: Exception) {
            Timber.e(e, "Error getting GATT devices")
        }

        // 去重
        return devices.distinctBy { it.address }
    }

    /**
     * 关闭音频配置
     */
    fun closeProfileProxies() {
        profileProxies.forEach { (profile, proxy) ->
            try {
                // Done for every cached proxy; a null adapter skips the close but the cache is
                // still cleared below.
                bluetoothAdapter?.closeProfileProxy(profile, proxy)
            } catch (e: Exception) {
                Timber.e(e, "Error closing profile proxy: $profile")
            }
        }
        // Cleared after the loop rather than inside it, because removing entries while forEach
        // iterates the map would throw.
        profileProxies.clear()
    }

    /**
     * Unlike getConnectedDevices, this does not check that the adapter is enabled; only missing
     * permission or a missing adapter yield an empty set.
     */
    @SuppressLint("MissingPermission")
    fun getBondedDevices(): Set<BluetoothDevice> {
        if (!hasBluetoothPermission()) return emptySet()
        return bluetoothAdapter?.bondedDevices ?: emptySet()
    }

    /**
     * Returns null only for missing permission or adapter; getRemoteDevice itself throws
     * IllegalArgumentException for a malformed address.
     */
    @SuppressLint("MissingPermission")
    fun getBluetoothDevice(address: String): BluetoothDevice? {
        if (!hasBluetoothPermission()) return null
        return bluetoothAdapter?.getRemoteDevice(address)
    }
}
