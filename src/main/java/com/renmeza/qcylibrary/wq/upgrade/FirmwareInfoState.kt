/*
 * Starts an upgrade run: on entry it resets the shared timer and status and sends the start bytes.
 * It then parses the init reply into connection, side, ready, battery and version data kept in
 * UpgradeState.statistics. When the pair is disconnected or the battery is low, it sets
 * upgradeStatus to -2 and prompts through code 100013, which makes proceed stop. markRunning calls
 * proceed again, so the run reaches ReadFileOffsetState once the status is neither -2 nor -1.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class FirmwareInfoState : UpgradeState() {
    private val tag: String = "for"

    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        val statistics = UpgradeState.statistics
        // Resetting these shared values makes later states time and judge this run, not an earlier
        // one; startTime matches the shared timestamp.
        statistics.ready = false
        statistics.timestamp = System.currentTimeMillis()
        this.startTime = statistics.timestamp
        statistics.upgradeStatus = 1
        sendData(context.getStartBytes())
    }

    override fun onStart() {}

    override fun handleResponse(response: ByteArray) {
        Log.d(tag, tag + " " + HexFormatter.insertSeparator(ByteUtils.toHexString(response, false)))
        val objArr = context.parseInitResponse(response)
        if (objArr == null) {
            context.listener?.updateUI(200000, tag + " 命令异常")
            return
        }
        val statistics = UpgradeState.statistics
        // Reply layout used below: 0 versions, 1 battery levels, 2 connected, 3 left side, 4
        // ready.
        val bool = objArr[2] as Boolean
        statistics.connected = bool
        val bool2 = objArr[3] as Boolean
        val bool3 = objArr[4] as Boolean
        statistics.ready = bool3
        val str = "主版本："
        val str2 = " 副版本："
        // At least 50% battery is required; both levels are checked while both earbuds are connected
        var battery =  true
        // Levels [60, 40] fail when connected but pass when not, since then only the first level
        // counts; a null level counts as 0.
        if (statistics.connected) {
            battery = ((objArr[1] as Array<Int?>)[0] ?: 0) >= 50 && ((objArr[1] as Array<Int?>)[1] ?: 0) >= 50
        } else {
            battery = ((objArr[1] as Array<Int?>)[0] ?: 0) >= 50
        }
        // When not ready but connected, the side goes into slot 0 for DeviceStateCheckState to
        // compare against later; when ready, only a sync message is recorded.
        if (!statistics.ready) {
            if (statistics.connected) {
                statistics.importStrings.set(0, if (bool2) "Left" else "Right")
                statistics.cachedStrings.set(0, "第一次升级的是" + statistics.importStrings[0])
            }
        } else if (statistics.connected) {
            statistics.cachedStrings.set(0, "目前正在TWS同步升级过程中")
        }
        val versions = objArr[0] as Array<String?>
        statistics.cachedStrings.set(2, str + versions[0] + str2 + versions[1])
        // The prompt joins the disconnection and low-battery texts, so both appear when both
        // apply.
        if (!statistics.connected || !battery) {
            statistics.upgradeStatus = -2
            var str = if (!statistics.connected) {
                "TWS设备主附耳连接断开了，如果继续升级以后可能在使用中造成未知问题，还需要继续进行OTA升级吗？\n"
            } else {
                ""
            }
            if (!battery) {
                str += "目前的电量低于50%可能升级失败，继续OTA升级吗？"
            }
            context.listener?.updateUI(100013, str)
        }
        // Reached even after a -2 prompt; proceed then does nothing beyond super.proceed.
        proceed()
    }

    override fun proceed() {
        super.proceed()
        if (UpgradeState.statistics.upgradeStatus == -1) {
            context.listener?.updateUI(-100001)
        } else if (UpgradeState.statistics.upgradeStatus != -2) {
            UpgradeState.statistics.receivedData.add("完成读取固件信息耗时 " + ((System.currentTimeMillis() - startTime) / 1000f))
            context.listener?.updateUI(100016, arrayOf(UpgradeState.statistics.receivedData))
            context.currentState = ReadFileOffsetState()
            context.currentState!!.enter(context)
        }
    }

    override fun markRunning() {
        super.markRunning()
        proceed()
    }
}
