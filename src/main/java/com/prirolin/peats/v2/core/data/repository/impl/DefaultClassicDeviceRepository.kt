/*
 * Supplies a live list of connected Bluetooth devices filtered to those judged classic, plus a
 * blocking one-shot read of that list. Each collector of the flow gets one list at once, then
 * registers a broadcast receiver for ACL connect, ACL disconnect and bond changes, and each such
 * event triggers a fresh query of BluetoothDeviceManager merged with a set of devices the
 * repository remembers itself. That remembered set lives in the singleton and is shared by every
 * collector: connect and bonded events add to it, disconnect and unbond events remove from it. The
 * merged set then passes through a chain of checks that accepts most devices and rejects only LE
 * devices that match no other test.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.data.repository.ClassicDeviceRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

import timber.log.Timber

/**
 * Bound as a singleton under Hilt, so the cache and the coroutine scope below are shared by every
 * caller and every collector.
 */
@Singleton
class DefaultClassicDeviceRepository @Inject constructor(
    private val bluetoothDeviceManager: BluetoothDeviceManager,
    @ApplicationContext private val context: Context
) : ClassicDeviceRepository {
    
    /**
     * Refreshes triggered by broadcasts are launched here on the main thread rather than in the
     * collector's coroutine, and the SupervisorJob keeps one failed refresh from cancelling the
     * others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    
    // 添加一个缓存来存储已知的连接设备
    private val connectedDevicesCache = mutableSetOf<BluetoothDevice>()
    
    // 蓝牙设备主要类别常量
    private val AUDIO_VIDEO_MAJOR = 0x0400
    private val UNCATEGORIZED = 0x1F00
    
    /**
     * Cold flow, so each collector runs this block separately, with its own initial list, its own
     * receiver and its own unregistration when it stops collecting.
     */
    override fun getSystemConnectedClassicDevices(): Flow<List<BluetoothDevice>> = callbackFlow {
        // 立即获取已连接设备
        updateAndEmitConnectedDevices(this)
        
        val bluetoothReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                // When the extra is missing, device is null and every branch below does nothing,
                // so the broadcast causes no refresh.
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                
                Timber.d("收到蓝牙广播: $action, 设备: ${device?.address}")
                
                when (action) {
                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        if (device != null) {
                            // 设备连接成功，延迟后添加到缓存
                            scope.launch {
                                // The re-query waits 500 ms after the broadcast, and the
                                // broadcast's device is put into the cache whatever the manager
                                // returns, so it shows in the list even if the manager does not
                                // report it yet.
                                delay(500)
                                updateAndEmitConnectedDevices(this@callbackFlow, true, device)
                            }
                        }
                    }
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                        // The cache entry is removed synchronously, before the refresh is
                        // launched, so the refresh cannot bring it back from the cache; it still
                        // appears if the manager keeps reporting it.
                        if (device != null) {
                            // 设备断开连接，从缓存中移除
                            connectedDevicesCache.remove(device)
                            Timber.d("从缓存中移除断开连接的设备: ${device.address}")
                            
                            scope.launch {
                                updateAndEmitConnectedDevices(this@callbackFlow)
                            }
                        }
                    }
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                        // A missing extra defaults to BOND_NONE and is treated as an unbond, while
                        // BOND_BONDING matches neither branch below and triggers nothing.
                        val bondState = intent.getIntExtra(
                            BluetoothDevice.EXTRA_BOND_STATE, 
                            BluetoothDevice.BOND_NONE
                        )
                        
                        if (device != null) {
                            if (bondState == BluetoothDevice.BOND_NONE) {
                                // 取消配对
                                connectedDevicesCache.remove(device)
                                Timber.d("设备解除绑定，从缓存中移除: ${device.address}")
                                
                                scope.launch {
                                    updateAndEmitConnectedDevices(this@callbackFlow)
                                }
                            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                                // 配对完成
                                Timber.d("设备已绑定，添加到缓存: ${device.address}")
                                
                                scope.launch {
                                    delay(500)
                                    updateAndEmitConnectedDevices(this@callbackFlow, true, device)
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // 注册广播接收器
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        }
        // Registered only after the first list is sent, so events between that query and this call
        // are not reflected until the next broadcast.
        context.registerReceiver(bluetoothReceiver, filter)
        
        // 当Flow取消订阅时，取消注册广播接收器
        awaitClose {
            // Runs whenever the collector is cancelled, including right after first() returns in
            // the blocking variant below.
            context.unregisterReceiver(bluetoothReceiver)
        }
    }
    
    /**
     * Builds one merged and filtered list and sends it to the given producer; the cache grows only
     * when addNewDevice is true and newDevice is non-null. Example: manager returns {A}, cache
     * holds {B}, newDevice is C, so the list is built from {A, B, C} and the cache becomes {B, C}.
     */
    private suspend fun updateAndEmitConnectedDevices(
        scope: ProducerScope<List<BluetoothDevice>>,
        addNewDevice: Boolean = false,
        newDevice: BluetoothDevice? = null
    ) {
        try {
            // 从管理器中获取最新的设备列表
            val managerDevices = bluetoothDeviceManager.getConnectedDevices()
            Timber.d("BluetoothDeviceManager返回的已连接蓝牙设备：$managerDevices")
            
            // 合并来自管理器的设备和缓存中的设备
            val allDevices = mutableSetOf<BluetoothDevice>()
            // A set, so a device reported both by the manager and by the cache appears once,
            // BluetoothDevice equality being based on its address.
            allDevices.addAll(managerDevices)
            allDevices.addAll(connectedDevicesCache)
            
            // 如果有新设备要添加，加入缓存
            if (addNewDevice && newDevice != null) {
                Timber.d("从广播事件添加设备到缓存: ${newDevice.address}")
                // Added to allDevices as well as to the cache, so the new device is part of this
                // very emission and of every later one until a disconnect or unbond removes it.
                connectedDevicesCache.add(newDevice)
                allDevices.add(newDevice)
            }
            
            Timber.d("合并后的原始已连接蓝牙设备数量：${allDevices.size}")
            
            // 记录每个设备的详细信息
            allDevices.forEach { device ->
                try {
                    // These reads feed logging only; each device has its own try, so one failing
                    // device does not stop the others or the emission.
                    val address = device.address
                    val name = device.name
                    val type = getDeviceTypeString(device.type)
                    val bluetoothClass = device.bluetoothClass
                    val majorClass = device.bluetoothClass?.majorDeviceClass
                    val bondState = getBondStateString(device.bondState)
                    
                    Timber.d("设备详情 - 地址: $address, 名称: $name, 类型: $type, " +
                            "蓝牙类: $bluetoothClass, 主要类别: $majorClass, 绑定状态: $bondState")
                } catch (e: Exception) {
                    Timber.e(e, "获取设备详情异常: ${device.address}")
                }
            }
            
            // 过滤出经典蓝牙设备
            val classicDevices = allDevices.filter { isClassicBluetoothDevice(it) }
            // The filtered list keeps the set's insertion order: manager devices first, then
            // cached ones, then the new device.
            Timber.d("获取到已连接经典蓝牙设备：$classicDevices")
            
            // 发送过滤后的结果
            scope.send(classicDevices.toList())
            
        } catch (e: Exception) {
            Timber.e(e, "获取已连接经典蓝牙设备失败")
            // Any failure in the query or the filtering sends an empty list instead of ending the
            // flow, so collectors see "no devices" until the next event.
            scope.send(emptyList())
        }
    }
    
    // 增强的蓝牙设备过滤逻辑
    private fun isClassicBluetoothDevice(device: BluetoothDevice): Boolean {
        // 获取设备基本信息
        val deviceType = device.type
        // Only the UNKNOWN-type check further down reads this value, and a failed check counts as
        // connected.
        val isConnected = try {
            device.isConnected()
        } catch (e: Exception) {
            Timber.e(e, "检查设备连接状态失败")
            true // 失败时假设已连接
        }
        
        Timber.d("设备判断 - 地址: ${device.address}, 类型: ${getDeviceTypeString(deviceType)}, 连接状态: $isConnected")
        
        // 方法1: 检查设备类型
        if (deviceType == BluetoothDevice.DEVICE_TYPE_CLASSIC || 
            deviceType == BluetoothDevice.DEVICE_TYPE_DUAL) {
            // Checks run in order and the first match returns true, so a CLASSIC or DUAL device is
            // accepted without looking at its name or class.
            Timber.d("设备${device.address}被接受: 设备类型匹配 - ${getDeviceTypeString(deviceType)}")
            return true
        }
        
        // 方法2: 检查设备是否支持音频服务
        if (isAudioServiceDevice(device)) {
            Timber.d("设备${device.address}被接受: 音频服务设备")
            return true
        }
        
        // 方法3: 检查主要设备类别
        val bluetoothClass = device.bluetoothClass
        // With no class available, both class-based checks are skipped and only the name and type
        // checks remain.
        if (bluetoothClass != null) {
            val majorClass = bluetoothClass.majorDeviceClass
            
            // 检查常见的音频和通信类别
            if (majorClass == AUDIO_VIDEO_MAJOR ||
                majorClass == UNCATEGORIZED || 
                majorClass == BluetoothClass.Device.Major.PHONE ||
                majorClass == BluetoothClass.Device.Major.COMPUTER ||
                majorClass == BluetoothClass.Device.Major.WEARABLE ||
                majorClass == BluetoothClass.Device.Major.PERIPHERAL ||
                majorClass == BluetoothClass.Device.Major.HEALTH) {
                Timber.d("设备${device.address}被接受: 主要类别匹配 - $majorClass")
                return true
            }
            
            // 检查音频、渲染、电话等服务类别
            if (bluetoothClass.hasService(BluetoothClass.Service.AUDIO) ||
                bluetoothClass.hasService(BluetoothClass.Service.RENDER) ||
                bluetoothClass.hasService(BluetoothClass.Service.TELEPHONY)) {
                // Service bits are checked only when the major class matched none of the listed
                // categories.
                Timber.d("设备${device.address}被接受: 服务类型匹配")
                return true
            }
        }
        
        // 方法4: 根据名称判断
        // 某些设备可能在名称中包含设备类型信息
        if (device.name?.contains("HEADSET", ignoreCase = true) == true || 
            device.name?.contains("A2DP", ignoreCase = true) == true) {
            Timber.d("设备${device.address}被接受: 设备名称包含HEADSET/A2DP")
            return true
        }
        
        // 方法5: 如果设备已连接但类型未知，也认为是经典设备
        if (deviceType == BluetoothDevice.DEVICE_TYPE_UNKNOWN && isConnected) {
            // An UNKNOWN-type device that is not connected falls through to the final accept
            // below.
            Timber.d("设备${device.address}被接受: UNKNOWN类型但已连接")
            return true
        }
        
        // 如果是LE设备，则拒绝
        if (deviceType == BluetoothDevice.DEVICE_TYPE_LE) {
            // Only LE devices reach a rejection. Example: an LE device named "Band" with no class
            // returns false here, while one named "Sound Band" is accepted earlier by the audio
            // name check.
            Timber.d("设备${device.address}被拒绝: 不符合任何经典蓝牙设备条件")
            return false
        }
        
        // 其他情况，宽松接受
        Timber.d("设备${device.address}被接受: 非LE设备")
        // Every non-LE type falling through here is accepted, including values not covered by the
        // named type constants.
        return true
    }
    
    // 检查设备是否支持音频服务
    private fun isAudioServiceDevice(device: BluetoothDevice): Boolean {
        return try {
            // A null name becomes empty and matches none of the keywords; the test is based on the
            // name alone and queries no service.
            val deviceName = device.name ?: ""
            
            // 检查名称中是否包含音频相关关键词
            deviceName.contains("audio", ignoreCase = true) ||
            deviceName.contains("headset", ignoreCase = true) || 
            deviceName.contains("earphone", ignoreCase = true) ||
            deviceName.contains("headphone", ignoreCase = true) ||
            deviceName.contains("speaker", ignoreCase = true) ||
            deviceName.contains("sound", ignoreCase = true)
        } catch (e: Exception) {
            Timber.e(e, "检查音频服务失败")
            false
        }
    }
    
    /**
     * Used only for log text; an unrecognised code keeps its number in the output.
     */
    private fun getDeviceTypeString(type: Int): String {
        return when (type) {
            BluetoothDevice.DEVICE_TYPE_CLASSIC -> "CLASSIC"
            BluetoothDevice.DEVICE_TYPE_DUAL -> "DUAL"
            BluetoothDevice.DEVICE_TYPE_LE -> "LE"
            BluetoothDevice.DEVICE_TYPE_UNKNOWN -> "UNKNOWN"
            else -> "UNDEFINED($type)"
        }
    }
    
    /**
     * Also used only for log text, with the same fallback that keeps unrecognised states as
     * numbers.
     */
    private fun getBondStateString(state: Int): String {
        return when (state) {
            BluetoothDevice.BOND_NONE -> "BOND_NONE"
            BluetoothDevice.BOND_BONDED -> "BOND_BONDED"
            BluetoothDevice.BOND_BONDING -> "BOND_BONDING"
            else -> "UNKNOWN($state)"
        }
    }
    
    @Throws(InterruptedException::class)
    override fun getSystemConnectedClassicDevicesBlocking(): List<BluetoothDevice> {
        // Blocks the calling thread until the first list, the one from the immediate query,
        // arrives; first() then cancels the flow, which unregisters its receiver. The wait throws
        // InterruptedException if the thread is interrupted.
        return runBlocking {
            getSystemConnectedClassicDevices().first()
        }
    }
}
