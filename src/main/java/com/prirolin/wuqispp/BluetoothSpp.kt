/*
 * Keeps one shared BluetoothSpp that scans for Bluetooth devices, connects to one through a
 * BluetoothChatService, and passes bytes in both directions. Callers get the instance with
 * getInstance, call initSpp first so the context and service exist, then call registerBroadcast,
 * scanDevice and connectDevice with their callbacks. Scan results come through a BroadcastReceiver
 * and are deduplicated in a set before reaching ScanCallBack. Connection state and incoming data
 * come from a main-looper Handler that is given to the service, and are passed on to
 * ConnectCallBack and acceptCallBack. The handler, the disconnect branch of the receiver and
 * reConnect all read the same sppDevice field.
 */
package com.prirolin.wuqispp

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log

class BluetoothSpp {
    private val TAG: String = javaClass.name
    /**
     * Created by initSpp and replaced by reConnect. While it is null, connect and stop calls are
     * skipped and write returns false.
     */
    private var bluetoothChatService: BluetoothChatService? = null

    /**
     * 上下文
     */
    private var context: Context? = null

    /**
     * Called on the main thread with each byte array that the handler finds under the BTdata key
     * of a message whose what is 2.
     */
    interface AcceptCallBack {
        fun onAccept(data: ByteArray)
    }

    var acceptCallBack: AcceptCallBack? = null


    /**
     * 扫描后返回的设备列表
     */
    private val blueDevicesSet: MutableSet<BluetoothDevice> by lazy {
        HashSet()
    }

    /**
     * 蓝牙适配器对象
     */
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()


    /**
     * 连接的SPP设备
     */
    private var sppDevice: BluetoothDevice? = null

    /**
     * Holds the shared instance, which is created on the first getInstance call and reused after
     * that.
     */
    companion object {
        private var bluetoothSpp: BluetoothSpp? = null

        private fun getBluetoothSpp(): BluetoothSpp? {
            if (null == bluetoothSpp) {
                bluetoothSpp = BluetoothSpp()
            }

            return bluetoothSpp
        }

        /**
         * 全局单例
         */
        fun getInstance(): BluetoothSpp {
            // The !! cannot fail, because getBluetoothSpp assigns the field before returning it.
            return getBluetoothSpp()!!
        }
    }

    /**
     * 蓝牙连接的回调
     */
    interface ConnectCallBack {
        fun onStartConnected(bluetoothDevice: BluetoothDevice?)
        fun onConnecting(bluetoothDevice: BluetoothDevice?)
        fun onConnectFail(bluetoothDevice: BluetoothDevice?)
        fun onConnected(bluetoothDevice: BluetoothDevice?)
        fun onNotConnected(bluetoothDevice: BluetoothDevice?)
    }

    /**
     * 蓝牙搜索的回调
     */
    interface ScanCallBack {
        fun onScanStarted()
        /**
         * Called at most once per device in each scan, because repeat sightings are dropped by
         * blueDevicesSet.
         */
        fun onScanningFindDevice(findDevice: BluetoothDevice, rssi: Short)
        /**
         * Gets a copied list, so clearing the set when the next scan starts does not change a list
         * the caller still holds.
         */
        fun onScanFinished(findDevices: List<BluetoothDevice>)
    }

    /**
     * 蓝牙搜索回调
     */
    private var scanCallBack: ScanCallBack? = null

    /**
     * 蓝牙连接回调
     */
    private var connectCallBack: ConnectCallBack? = null

    /**
     * 主线程的handle
     */
    private val mHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            3 -> {
                val readBuf = msg.obj as ByteArray
            }
            4 ->
                Log.e(TAG, "MESSAGE_DEVICE_NAME " + msg.data.getString("device_name"))
            5 ->
                Log.e(TAG, "MESSAGE_TOAST " + msg.data.getString("toast"))
            // Incoming data is read from the message Bundle rather than msg.obj; a message without
            // a BTdata entry is ignored.
            2 -> {
                // 收到数据
                val dataArray = msg.data.getByteArray("BTdata")
                if (dataArray != null) {
                    acceptCallBack?.onAccept(dataArray)
                }
            }
            // 连接状态变化
            1 ->
                when (msg.arg1) {
                    // arg1 carries the connection state: 3, 2 and 4 call onConnected, onConnecting
                    // and onNotConnected with the stored sppDevice, while 1 and 0 are only logged.
                    3 -> {
                        Log.e(TAG, "STATE_CONNECTED")
                        /**
                         * 当前为已连接状态
                         */
                        connectCallBack?.onConnected(sppDevice)
                    }
                    2 -> {
                        Log.e(TAG, "STATE_CONNECTING")
                        /**
                         * 当前为连接状态
                         */
                        connectCallBack?.onConnecting(sppDevice)
                    }
                    1 -> {
                        Log.e(TAG, "STATE_LISTEN" + msg.arg1 + "  BluetoothChatService " + bluetoothChatService)
                    }
                    4 -> {
                        Log.e(TAG, "STATE_CONNECTED_FAIL " + bluetoothChatService)
                        connectCallBack?.onNotConnected(
                            sppDevice
                        )
                    }
                    0 -> {
                        Log.e(TAG, "STATE_NONE " + msg.arg1 + "  BluetoothChatService " + bluetoothChatService)
                    }
                }
        }
        // Returning true marks every message as handled, including what values that no branch
        // matches.
        true
    }

    /**
     * 初始化并配置默认UUID
     */
    fun initSpp(context: Context) {
        // Must run before registerBroadcast, which registers on this context, and before any
        // connect, because the service is created here.
        this.context = context
        bluetoothChatService = BluetoothChatService(mHandler)
        // Both UUIDs are set through the class rather than the instance, so every
        // BluetoothChatService shares them; here both get the same value.
        BluetoothChatService.setInsecureUuid("00001101-0000-1000-8000-00805F9B34FB")
        BluetoothChatService.setSecureUuid("00001101-0000-1000-8000-00805F9B34FB")
    }

    /**
     * Same setup as the other initSpp, but with an Application context and UUIDs chosen by the
     * caller.
     */
    fun initSpp(context: Application, secureUuid: String, insecureUuid: String) {
        this.context = context
        bluetoothChatService = BluetoothChatService(mHandler)
        setUUID(secureUuid, insecureUuid)
    }

    /**
     * Changes only the shared UUIDs; the existing bluetoothChatService is not recreated.
     */
    fun setUUID(secureUuid: String, insecureUuid: String) {
        BluetoothChatService.setInsecureUuid(insecureUuid)
        BluetoothChatService.setSecureUuid(secureUuid)
    }


    /**
     * 注册监听广播
     */
    fun registerBroadcast() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)

        // Does nothing until initSpp has stored a context.
        context?.registerReceiver(btDiscoveryReceiver, filter)

    }

    /**
     * 蓝牙搜索与连接状态的广播接收
     */
    private val btDiscoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {

                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val blState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                }
                // 新设备发现
                BluetoothDevice.ACTION_FOUND -> {
                    // 获取蓝牙设备
                    val bluetoothDevice = intent
                        .getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        ?: return
                    // 信号强度
                    val rssi = intent.extras?.getShort(BluetoothDevice.EXTRA_RSSI)
                    // Comparing the size before and after add reports only devices not yet seen in
                    // this scan; for example, with two stored devices, a repeat keeps the size at
                    // 2 and nothing is reported, while a new device makes it 3 and fires the
                    // callback. If the intent has no extras, rssi is null and the device is stored
                    // but appears only in the onScanFinished list.
                    val oldSize = blueDevicesSet.size
                    blueDevicesSet.add(bluetoothDevice)
                    if (oldSize < blueDevicesSet.size && rssi != null) {
                        scanCallBack?.onScanningFindDevice(bluetoothDevice, rssi)
                    }
                }
                // The start of each discovery empties the set, so onScanFinished lists only
                // devices found in that one scan.
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    // 搜索开始,清空设备列表
                    blueDevicesSet.clear()
                    scanCallBack?.onScanStarted()
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED ->
                    // 搜索结束
                    scanCallBack?.onScanFinished(blueDevicesSet.toList())
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    val bluetoothDevice = intent
                        .getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        ?: return
                    Log.e("ACTION_ACL_DISCONNECTED", " 蓝牙断开 " + bluetoothDevice.address)
                    // Only a disconnect of the current sppDevice, matched by address, is reported
                    // and resets the service state to 0; other devices are only logged.
                    if (bluetoothDevice.address != sppDevice?.address) return
                    connectCallBack?.onNotConnected(bluetoothDevice)
                    /**
                     * 将Service状态置为STATE_NONE
                     */
                    bluetoothChatService?.state = 0
                    Log.e(
                        TAG, " bluetoothChatService?.state " + bluetoothChatService?.state + " 但是不通知bluetoothChatService修改UI"
                    )

                }
                // Pairing requests are only logged; nothing responds to them here.
                BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                    val bluetoothDevice = intent
                        .getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        ?: return
                    Log.e("BluetoothSpp", " ACTION_PAIRING_REQUEST " + bluetoothDevice.address)

                }

            }
        }
    }

    /**
     * 开启蓝牙
     */
    fun startBluetooth() {
        // enable is requested only when an adapter exists and is off, and the call returns without
        // waiting for the adapter to turn on.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
            bluetoothAdapter.enable()
        }
    }

    /**
     * 开启扫描
     */
    fun scanDevice(scanCallBack: ScanCallBack? = null) {
        // The callback is replaced even when the adapter is off or missing; in that case no scan
        // starts and the callback is never called.
        this.scanCallBack = scanCallBack

        bluetoothAdapter?.let {
            if (bluetoothAdapter.isEnabled) {
                // Cancelling a running discovery first lets startDiscovery begin a fresh scan, and
                // that scan's DISCOVERY_STARTED broadcast clears the device set.
                cancelScan()
                bluetoothAdapter.startDiscovery()
            }
        }
    }

    /**
     * 关闭扫描
     */
    fun cancelScan() {
        bluetoothAdapter?.let {
            if (bluetoothAdapter.isDiscovering) {
                bluetoothAdapter.cancelDiscovery()
            }
        }
    }

    /**
     * SPP 断开连接
     * */
    fun disConnect() {
        Log.e(TAG, " disConnect ")
        // Stops the service but keeps sppDevice and connectCallBack, so reConnect can reuse them.
        bluetoothChatService?.stop()
    }

    /**
     * SPP 重连
     * */
    fun reConnect() {
        // A new service replaces the old one and the stored callback is reused; sppDevice must
        // already be set by an earlier connect, or the !! throws.
        bluetoothChatService = BluetoothChatService(mHandler)
        connectDevice(sppDevice!!.address,connectCallBack)

    }


    /**
     * SPP 连接
     * */
    fun connectDevice(device: BluetoothDevice, connectCallBack: ConnectCallBack? = null) {
        // 停止扫描
        cancelScan()
        // 开始连接
        this.connectCallBack = connectCallBack
        // Storing the device lets the handler's state callbacks and the disconnect filter refer to
        // it.
        sppDevice = device
        bluetoothChatService?.connect(device, true)
    }

    /**
     * SPP 连接
     * */
    fun connectDevice(address: String, connectCallBack: ConnectCallBack? = null) {
        // Unlike the BluetoothDevice overload, this one does not cancel a running scan.
        this.connectCallBack = connectCallBack
        // If getRemoteDevice throws, for example on a malformed address, the failure is only
        // logged and sppDevice keeps its earlier value, which is then passed to connect.
        kotlin.runCatching {
            sppDevice = bluetoothAdapter.getRemoteDevice(address)
        }.onFailure {
            Log.w(TAG, "connectDevice: ", it)
        }
        bluetoothChatService?.connect(sppDevice, true)
    }

    /**
     * Not wrapped, so an invalid address throws straight to the caller.
     */
    fun attachDeviceFormMac(address: String): BluetoothDevice = bluetoothAdapter.getRemoteDevice(address)

    /**
     * SPP 写
     * */
    fun write(out: ByteArray): Boolean = bluetoothChatService?.write(out) ?: false

    /**
     * 当前连接设备
     */
    fun getCurrBluetoothDevice(): BluetoothDevice? = sppDevice
}
