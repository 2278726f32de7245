/*
 * Checks the device after a reconnect: it sends the start bytes, reads the connection and side
 * flags from the init reply, and stores the side in slot 1 of statistics.importStrings, next to
 * slot 0 filled by FirmwareInfoState. If the two sides differ and the pair is connected, it moves
 * to ReadFileOffsetState. If a slot is null or both slots match, it retries through ReconnectState
 * with a growing count.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

/**
 * resentCommon counts retries so far; each new ReconnectState receives it plus one.
 */
class DeviceStateCheckState(private val resentCommon: Int = 0): UpgradeState() {
    val tag: String = "native"

    private fun retrySwitch() {
        // Counts 0, 1 or 2 give a new ReconnectState 1, 2 or 3; a count of 3 or more ends with a
        // failure message instead.
        if (resentCommon > 2) {
            context.listener?.updateUI(200000, "切换不成功,升级失败")
        } else {
            val nState = ReconnectState(resentCommon +1)
            context.currentState = nState
            context.currentState!!.enter(context)
        }
    }

    override fun onStart() {
    }

    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        sendData(context.getStartBytes())
    }

    override   fun handleResponse(response: ByteArray) {
        Log.d(tag, tag + " " + HexFormatter.insertSeparator(ByteUtils.toHexString(response, false)))
        val objArr = context.parseInitResponse(response)
        if (objArr == null) {
            context.listener?.updateUI(200000, tag + " 命令异常")
            return
        }
        val statistics = UpgradeState.statistics
        // Element 2 is the connected flag, and element 3 picks Left (true) or Right (false); a
        // null in either throws at the !! below.
        val bool = objArr[2] as Boolean?
        val bool2 = objArr[3] as Boolean?
        statistics.connected = bool!!
        statistics.importStrings.set(1, if (bool2!!) "Left" else "Right")
        statistics.cachedStrings.set(1, "第二次升级的是" + statistics.importStrings.get(1))
        Log.e(tag, " isDoubleDeviceBranchReady " + statistics.connected + " isLeft "+bool2)
        Log.e(
            tag,
            "第一次升级的数据 " + statistics.importStrings
                .get(0) + "  第二次升级的数据" + statistics.importStrings.get(1))
        // With slot 0 "Left" and slot 1 "Right", the state continues if connected; "Left" twice,
        // or a null slot, triggers retrySwitch.
        if (statistics.importStrings.get(0) != statistics.importStrings.get(1) &&
            statistics.importStrings.get(0) != null && statistics.importStrings.get(1)!= null) {
            if (statistics.connected) {
                proceed()
            } else {
                context.listener?.updateUI(200000, "切换之后TWS，没有连接")
            }
        } else retrySwitch()
    }

    override  fun proceed() {
        super.proceed()

        // -1 reports -100001 and -2 halts; any other value times this step and moves to
        // ReadFileOffsetState.
        if (UpgradeState.statistics.upgradeStatus == -1) {
            context.listener?.updateUI(-100001)
        } else if (UpgradeState.statistics.upgradeStatus != -2) {
            UpgradeState.statistics.receivedData
                .add("完成重连之后设备状态判断耗时 " + ((System.currentTimeMillis() - startTime) / 1000f))
            context.listener?.updateUI(100016, arrayOf(UpgradeState.statistics.receivedData))
            val nState = ReadFileOffsetState()
            context.currentState = nState
            context.currentState!!.enter(context)
        }
    }

}
