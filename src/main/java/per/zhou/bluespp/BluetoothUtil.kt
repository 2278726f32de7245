/*
 * Watches the Bluetooth adapter's on/off state and reports whether scanning prerequisites are met,
 * delivering both through listener interfaces. Callers assign bluetoothAdapter, changed and
 * bluetoothPermission before start(). start() runs the readiness check once, then registers a
 * broadcast receiver that forwards later state changes. unregisterReceiver() stops the forwarding
 * and releases the receiver held by context.
 */
package per.zhou.bluespp

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.util.Log

/**
 * description:蓝牙工具类
 */
class BluetoothUtil(val context: Context) {

    companion object {
        const val REQUEST_LOCAL_BT = 120
        const val REQUEST_ENABLE_BT = 130
    }

    /**
     * Never assigned inside this class; while null, the check reports -1 and handleUnSupport is
     * called.
     */
    var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Receives the four adapter state callbacks; while null, state changes are only logged.
     */
    var changed: BluetoothStateChanged? = null

    var bluetoothPermission: BluetoothPermission? = null

    fun start() {
        handleBluetoothPermission()
        // 注册监听蓝牙状态改变广播接受者
        registerStateChangedBroadcast()

    }

    /**
     * Any action other than ACTION_STATE_CHANGED is ignored, as is a state extra that is missing
     * (default -1) or unknown.
     */
    private val bluetoothStateChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    when (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        -1
                    )) {
                        BluetoothAdapter.STATE_OFF -> {
                            // 蓝牙关闭
                            Log.e(
                                "BluetoothUtil",
                                "bluetoothStateChangedReceiver onReceive---------蓝牙已经关闭"
                            )
                            changed?.stateOff()
                        }
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            // 蓝牙正在打开
                            Log.e(
                                "BluetoothUtil",
                                "bluetoothStateChangedReceiver onReceive---------蓝牙正在打开中"
                            )
                            changed?.stateTurningOn()
                        }
                        BluetoothAdapter.STATE_ON -> {
                            // 蓝牙打开
                            Log.e(
                                "BluetoothUtil",
                                "bluetoothStateChangedReceiver onReceive---------蓝牙已经打开"
                            )
                            changed?.stateOn()
                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            // 蓝牙正在关闭
                            Log.e(
                                "BluetoothUtil",
                                "bluetoothStateChangedReceiver onReceive---------蓝牙正在关闭中"
                            )
                            changed?.stateTurningOff()
                        }
                        else -> {
                        }
                    }
                }
                else -> {}
            }
        }
    }


    fun registerStateChangedBroadcast() {
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        // From API 33 the overload taking an export flag is used and the receiver is registered as
        // exported; older versions use the overload without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                bluetoothStateChangedReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.registerReceiver(bluetoothStateChangedReceiver, filter)
        }
    }

    /**
     * 蓝牙相关权限检查
     * @return 0 设备支持蓝牙，位置信息和蓝牙都开启
     * @return -1  设备不支持蓝牙
     * @return -2  设备支持蓝牙，未开启位置信息
     * @return -3  设备支持蓝牙，未开启蓝牙
     */
    private fun checkBluetoothPermission(): Int {

        // Conditions are checked in this order and the first failure wins, so an adapter present
        // with location and Bluetooth both off reports -2, not -3. No runtime permission is
        // queried, only adapter presence, the GPS provider and adapter enablement.
        if (bluetoothAdapter == null) {
            // 证明蓝牙不可用
            return -1
        }
        // 是否允许打开位置信息
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is tested; location enabled through other providers alone still
        // gives -2.
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        if (!gps) {
            // 没有允许打开位置
            return -2
        }

        if (!bluetoothAdapter!!.isEnabled) {
            // 检测到蓝牙未打开且可用
            return -3
        }

        return 0
    }

    fun handleBluetoothPermission() {

        // Each result maps to exactly one callback; with no bluetoothPermission listener set,
        // nothing happens.
        when (checkBluetoothPermission()) {
            -1 -> {
                // 不支持蓝牙SDK 业务
                bluetoothPermission?.handleUnSupport()
            }
            -2 -> {
                // 支持SDK但未开启位置信息 iBeacon
                bluetoothPermission?.handleSetLocal()
            }
            -3 -> {
                // 检测到蓝牙未打开且可用
                bluetoothPermission?.openBluetooth()
            }
            0 -> {
                // 蓝牙和位置信息开启 可以连接蓝牙
                bluetoothPermission?.handleNormal()
            }

        }

    }


    fun unregisterReceiver() {
        // The exception thrown when the receiver is not registered, e.g. on a second call or a
        // call before start(), is swallowed.
        try {
            context.unregisterReceiver(bluetoothStateChangedReceiver)
        } catch (_: Exception) {

        }
    }


    /**
     * Listener for adapter state: the receiver calls one method per STATE_ON, STATE_TURNING_ON,
     * STATE_TURNING_OFF or STATE_OFF broadcast.
     */
    interface BluetoothStateChanged {
        fun stateOn()
        fun stateTurningOn()
        fun stateTurningOff()
        fun stateOff()
    }

    /**
     * bluetooth permission status
     */
    interface BluetoothPermission {
        // 正常情况
        fun handleNormal()

        // 处理不支持蓝牙的情况
        fun handleUnSupport()

        // 未打开位置
        fun handleSetLocal()

        // 蓝牙未打开且可用
        fun openBluetooth()

    }


}
