/*
 * Base class for each step of the firmware upgrade. enter binds the state to an UpgradeManager and
 * records the start time. receiveData then unpacks a reply according to UpgradeManager.status and
 * passes it to the subclass's handleResponse. sendData packs outgoing bytes the matching way and
 * passes them to the manager's modeHandle. Status, flags and the collected timing messages live in
 * the companion object, so every state instance shares them and reset clears them for all.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

abstract class UpgradeState {

    abstract fun onStart()

    private val tag = "volatile"

    /**
     * sendData and receiveData read context, so calling either before enter throws.
     */
    lateinit var context: UpgradeManager

    var startTime: Long = 0

    /**
     * Created with this instance, so resends go back through this state's sendData.
     */
    var connectionListener: ResendListener = ConnectionListenerImpl(this)


    open fun sendData(data: ByteArray) {
        // A connectionStatus of -1 reports failure and blocks the send.
        if (connectionStatus == STATUS_DIS_CONNECTED) {
            Log.e(tag, "UpgradeOTAState STATUS_DIS_CONNECTED")
            context.listener?.updateUI(CODE_CONNECT_FAILED, "OTA连接失败")
            return
        }
        // Status 0 wraps the bytes and status 1 encodes them; any other value sends nothing.
        when (UpgradeManager.status) {
            0 -> {
                Log.e(
                    tag,
                    "UpgradeOTAState sendData size" + context.wrapData(data).size + " data :  " + HexFormatter.insertSeparator(
                        ByteUtils.toHexString(context.wrapData(data), false)
                    )
                )
                context.modeHandle.onData(context.wrapData(data))
            }

            1 -> {
                context.modeHandle.onData(context.encodeData(data))
            }
        }
    }


    open fun enter(upgradeContext: UpgradeManager) {
        startTime = System.currentTimeMillis()
        context = upgradeContext
        context.modeHandle.visit(this)
    }


    fun receiveData(response: ByteArray) {
        Log.e(
            tag,
            "UpgradeOTAState receiveOriginalData size " + response.size + " data : " + HexFormatter.insertSeparator(
                ByteUtils.toHexString(response, false)
            )
        )
        // The same status chooses how replies are decoded, matching sendData; other values drop
        // the reply.
        when ((UpgradeManager.status)) {
            0 -> handleResponse(context.parseEndResponse(response))
            1 -> handleResponse(context.decodeResponse(response))
            else -> {}
        }
    }


    abstract fun handleResponse(response: ByteArray)

    open fun proceed() {
        Log.e(
            tag,
            "nextState upgradeStatus $upgradeStatus" + " 下一步"
        )
        onStart()
    }


    open fun onSplitData(updateData: List<ByteArray>) {}


    open fun markFinished() {
        upgradeStatus = STATUS_FINISHED
    }

    /**
     * 重置升级状态并清空缓存数据
     */
    open fun reset() {
        // Setting -1 here makes ReconnectState.proceed report CODE_ERROR instead of retrying.
        upgradeStatus = STATUS_DIS_CONNECTED
        // New arrays of the same sizes, 2 and 3, replace the old ones.
        importStrings = arrayOfNulls(2)
        cachedStrings = arrayOfNulls(3)
        receivedData.clear()
        connected = false
    }

    open fun markRunning() {
        upgradeStatus = STATUS_RUNNING
    }

    /**
     * Shared by every state instance; the status constants are compared against both upgradeStatus
     * and connectionStatus.
     */
    companion object statistics {
        const val STATUS_DIS_CONNECTED = -1
        const val STATUS_INIT = 0
        const val STATUS_RUNNING = 1
        const val STATUS_FINISHED = -2

        const val CODE_CONNECT_FAILED = -100000
        const val CODE_ERROR = -100001

        const val CODE_CONNECT_RESULT = 100000
        const val CODE_PROGRESS = 100010
        const val CODE_SYNC_DONE = 100012
        const val CODE_SWITCH_DONE = 100016
        const val CODE_RECONNECT = 100014
        const val CODE_UPGRADE_DONE = 100015
        const val CODE_TIMING = 100013
        const val CODE_FAILED = 200000

        var connected = false
        var ready = false
        var cachedStrings = arrayOfNulls<String>(3)
        var importStrings = arrayOfNulls<String>(2)
        var receivedData: MutableList<String> = ArrayList()
        /**
         * ReconnectState.proceed branches on this value: -1 reports an error, -2 does nothing, and
         * any other value stops the manager and schedules a reconnect.
         */
        var upgradeStatus: Int = 0
        /**
         * sendData treats -1 as disconnected, and ReconnectState treats 2 as reconnected.
         */
        var connectionStatus: Int = 0
        var timestamp: Long = 0
        /**
         * Gives other classes, such as ConnectionListenerImpl, the private tag for logging.
         */
        fun tagOf(state: UpgradeState): String {
            return state.tag
        }
    }
}
