/*
 * Queries the system Bluetooth adapter for bonded (paired) devices and for devices connected over
 * the HEADSET and A2DP profiles. Each connected-device lookup is a suspend call that requests a
 * profile proxy and waits for its listener. The listener copies the connected list, closes the
 * proxy and resumes the waiting coroutine. The audio lookup runs HEADSET and then A2DP in sequence
 * and merges both results into one set. The address helpers compare a given address with either
 * the bonded set or that merged connected set.
 */
package com.prirolin.peats.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * Goes through the merged HEADSET and A2DP lookup, so a device connected on both profiles is
 * returned once.
 */
suspend fun getSysConnectedDevices(context: Context): Set<BluetoothDevice> {
    return getAllConnectedAudioDevices(context)
}

/**
 * Get all the bonded devices.
 */
private fun getBondedDevices(context: Context): Set<BluetoothDevice> {
    return getBluetoothAdapter(context).bondedDevices
}

fun getBluetoothAdapter(context: Context): BluetoothAdapter {
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    return bluetoothManager.adapter
}

@Deprecated(
    "Use getAllConnectedAudioDevices instead",
    ReplaceWith("getAllConnectedAudioDevices()")
)
suspend fun getAllConnectedDevicesInTheSystem(context: Context): Set<BluetoothDevice> {
    return withContext(Dispatchers.IO) {
        val adapter = getBluetoothAdapter(context)

        // Here the coroutine resumes only from onServiceConnected, since neither the adapter state
        // nor the result of getProfileProxy is consulted.
        suspendCancellableCoroutine { continuation ->
            val profileListener = object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    // The list is turned into a new set before the proxy is closed, so the
                    // returned result does not rely on the proxy afterwards.
                    val connectedDevices = proxy.connectedDevices.toSet()
                    adapter.closeProfileProxy(profile, proxy)
                    continuation.resume(connectedDevices)
                }

                override fun onServiceDisconnected(profile: Int) {
                }
            }
            adapter.getProfileProxy(
                context,
                profileListener,
                BluetoothProfile.HEADSET
            )
        }
    }
}

/**
 * 获取所有已连接的音频设备
 *
 * 此方法会同时获取耳机(HEADSET)和A2DP音频设备，并合并结果
 */
suspend fun getAllConnectedAudioDevices(context: Context): Set<BluetoothDevice> {
    return withContext(Dispatchers.IO) {
        // The adapter is taken from getDefaultAdapter here, not through BluetoothManager as in
        // getBluetoothAdapter.
        val adapter = BluetoothAdapter.getDefaultAdapter()

        // 使用集合来去重
        val deviceSet = mutableSetOf<BluetoothDevice>()

        // 获取耳机（HEADSET）连接的设备
        val headsetDevices = getConnectedDevicesForProfile(adapter, context, BluetoothProfile.HEADSET)
        // The two queries run one after the other, each suspending until its own proxy answers.
        deviceSet.addAll(headsetDevices)

        // 获取A2DP音频设备连接的设备
        val a2dpDevices = getConnectedDevicesForProfile(adapter, context, BluetoothProfile.A2DP)
        // A device already added from HEADSET is not stored a second time, since BluetoothDevice
        // equality compares addresses.
        deviceSet.addAll(a2dpDevices)

        deviceSet
    }
}

/**
 * 获取指定Profile类型的所有已连接设备
 *
 * @param adapter BluetoothAdapter实例
 * @param context 上下文
 * @param profile 蓝牙Profile类型（HEADSET、A2DP等）
 * @return 该Profile类型的所有连接设备集合
 */
private suspend fun getConnectedDevicesForProfile(
    adapter: BluetoothAdapter,
    context: Context,
    profile: Int
): Set<BluetoothDevice> {
    // Resumes once the proxy connects, or with no devices when Bluetooth is off or the proxy
    // cannot be had.
    return suspendCancellableCoroutine { continuation ->
        val profileListener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(
                profileType: Int,
                proxy: BluetoothProfile
            ) {
                val connectedDevices = proxy.connectedDevices.toSet()
                adapter.closeProfileProxy(profileType, proxy)
                continuation.resume(connectedDevices)
            }

            override fun onServiceDisconnected(profileType: Int) {
            }
        }

        // If Bluetooth is off, getProfileProxy is never called. If the call returns false, no
        // callback will follow. Either way the coroutine resumes at once with an empty set instead
        // of waiting for a listener.
        if (!adapter.isEnabled || !adapter.getProfileProxy(
            context,
            profileListener,
            profile
        )) continuation.resume(emptySet())
    }
}

/*
Checks whether the given address is among the paired (bonded) devices,
not whether it is currently connected.
 */
fun checkDeviceConnectStateByMac(deviceAddress: String, context: Context): Boolean {
    val pairedDevices = getBluetoothAdapter(context).bondedDevices

    Timber.d("checkDeviceConnectStateByMac: pairedDevices = $pairedDevices")

    // An empty bonded set skips the loop and falls through to false. Otherwise the first exact,
    // case-sensitive address match returns true.
    if (pairedDevices.size > 0) {
        pairedDevices.forEach { device ->
            if (device.address == deviceAddress) {
                return true
            }
        }
    }

    return false
}

/*
Returns the currently connected audio device whose MAC address matches the given address,
or null if none matches.
 */
suspend fun getBluetoothDeviceOfConnectedByMac(
    address: String,
    context: Context
): BluetoothDevice? {
    // Each call runs both profile queries anew, then returns the first device whose address equals
    // the given string exactly.
    getSysConnectedDevices(context).forEach { device ->
        if (device.address == address) {
            return device
        }
    }
    return null
}
