/*
 * Base for each step of the OTA upgrade. A step is entered through init, sends commands through
 * sendData, and gets replies through receiveOriginalData, which strips the frame and calls the
 * subclass's receiveDeblockingResponse. Framing in both directions is chosen by
 * UpgradeContext.upgradeType, 0 or 1; any other value sends and decodes nothing. Subclasses move
 * on by setting context.otaState to the next step and calling its init. The companion holds
 * status, messages and timing text shared by all steps, which cancel resets.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog
import kotlin.reflect.KClass

abstract class UpgradeOTAState {

    private val TAG = UpgradeOTAState::class.java.simpleName
    /**
     * Set only in init. Because it is lateinit, calling sendData or the resend listener before
     * init throws.
     */
    lateinit var context: UpgradeContext
    /**
     * Steps report their duration in seconds as (now minus this) divided by 1000.
     */
    var thisStepStartTime = 0L //当前步骤开始时间
    /**
     * Resent data goes back through sendData, so it is framed again and the connectStatus check
     * still applies.
     */
    var reSendListen = object : ReSendListen {
        override fun reSend(key: Byte, data: ByteArray) {
            WQLog.writeLogE(TAG, "下一条是重发数据 opCodeSn ${ByteUtil.byteToHexString(key)} 十进制${key}  -->  ${ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(data, false))}")
            sendData(data)
        }
        override fun cancel() {
            isDual = false
            WQLog.writeLogE(TAG, "多次重发，无响应，退出升级")
            context.updateUI?.updateUI(MESSAGE_UPGRADE_FINISH_FAIL, ActivityUtils.getTopActivity().getString(R.string.wq_resend_fail_exit_))
        }
    }

    abstract fun receiveDeblockingResponse(response: ByteArray)  //新的数据接收为 deblockingHeaderAndFooter 已经解析头尾

    abstract fun handlerProgress() //更新升级进度

    /**
     * Everything here is static and outlives any single step. cancel resets messages, the
     * branch-ready flag, switchDeviceLog and the timing list, but leaves isDual and countRunTime
     * unchanged.
     */
    companion object {

        var isDual : Boolean = false //是否双连接模式


        var countRunTime = 0L //累计执行时间

        //左右耳升级支线 手机是否已经完成 准备完成状态
        var isDoubleDeviceBranchReady = false

        // 上次切断耳机error提示
        var switchDeviceLog: Array<String?> = arrayOfNulls(2)

        //右耳升级信息  左耳升级信息  告诉对面的状态
        var messages = arrayOfNulls<String?>(3)

        //升级状态
        var upgradeStatus: Int = 0 //-1表示取消固件升级后的状态

        //升级过程分段耗时
        var upgradePartTimeStr: MutableList<String> = mutableListOf()


        // Values that pause, resume and cancel store in upgradeStatus.
        const val UPGRADE_CANCEL = -1 //取消升级
        const val UPGRADE_IDLE = 0 //空闲
        const val UPGRADE_IN_SERVICE = 1 //升级中
        const val UPGRADE_PAUSE = -2 //暂停升级
        // Codes passed as the first argument to UpdateUIListener.updateUI.
        const val MESSAGE_UPGRADE_FINISH_SUCCESS = 100000

        const val MESSAGE_UPGRADE_FINISH_FAIL = -100000
        const val MESSAGE_UPGRADE_FINISH_FAIL_BY_DISCONNECTED = -100002
        const val MESSAGE_UPGRADE_FINISH_BY_USER = -100001
        const val MESSAGE_UPGRADE_RECONNECT_DEVICE = 100010         //重新连接设备
        const val MESSAGE_UPGRADE_PROGRESS = 100012                 //消息：更新升级进度
        const val MESSAGE_UPGRADE_PAUSE = 100013                    //消息：暂停升级
        const val MESSAGE_UPGRADE_RESTART = 100014                  //消息：重启
        const val MESSAGE_INFORMATION = 100015                      //消息：提示信息

        const val MESSAGE_UPGRADE_TIME = 100016                     //消息：升级耗时
        const val MESSAGE_UPGRADE_PAUSE_ISNOTTWS = 100020        //消息：非TWS设备，暂停升级
        const val ERROR_MESSAGE = 200000                          //错误

    }




    /**
     * Subclasses call this first, because it sets the context that sendData needs. It also
     * restarts the step timer and registers this step with modeHandle.
     */
    open fun init(upgradeContext: UpgradeContext) {
        thisStepStartTime = System.currentTimeMillis()
        context = upgradeContext
        context.modeHandle.initState(this)
    }

    open fun pause(){
        upgradeStatus = UPGRADE_PAUSE
    }

    open fun resume(){
        upgradeStatus = UPGRADE_IN_SERVICE
    }

    /**
     * Clears the shared progress state so that a later upgrade starts with empty messages and
     * timings.
     */
    open fun cancel(){
        upgradeStatus = UPGRADE_CANCEL
        messages = arrayOfNulls(3)
        isDoubleDeviceBranchReady = false
        switchDeviceLog = arrayOfNulls(2)
        upgradePartTimeStr.clear()
    }


    /**
     * Subclasses call this before their own logic; it logs the status and refreshes the progress
     * text through handlerProgress.
     */
    open fun nextState() {
        WQLog.writeLogE(TAG, "nextState upgradeStatus $upgradeStatus 下一步")
        handlerProgress()
    }

    /*Data转换成升级服务要求的数据*/
    open fun sendData(data: ByteArray) {
        // A connectStatus of -1 turns every send into a disconnect failure report, and nothing is
        // written.
        if (SyncDeviceState.connectStatus == -1) {
            WQLog.writeLogE(TAG, "UpgradeOTAState STATUS_DIS_CONNECTED")
            context.updateUI?.updateUI(MESSAGE_UPGRADE_FINISH_FAIL_BY_DISCONNECTED, ActivityUtils.getTopActivity().getString(R.string.wq_disconnect_fial))
        } else {
            // Type 0 uses WuQi framing and logs the framed bytes; type 1 uses XiaoMi framing; any
            // other type drops the data.
            if (UpgradeContext.upgradeType == 0) {
                WQLog.writeLogD(TAG, "sendData size ${context.packagingHeaderAndFooterByWuQi(data).size} data : ${ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(context.packagingHeaderAndFooterByWuQi(data), false))}")
                context.modeHandle.onWrite(context.packagingHeaderAndFooterByWuQi(data))
            } else if (UpgradeContext.upgradeType == 1) {

                context.modeHandle.onWrite(context.packagingHeaderAndFooterByXiaoMi(data))
            }

        }
    }

    /**
     * Does nothing by default; steps that send whole data override it.
     */
    open fun sendWholeData(updateData: MutableList<ByteArray>){}

    /*解析接收到的原始数据*/
    fun receiveOriginalData(response: ByteArray){  // 新的数据给接收协议为  deblockingHeaderAndFooter
        WQLog.writeLogI(TAG,"receiveOriginalData size ${response.size} data : ${ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false))}")
        // Must undo the same framing sendData applied, so both branch on the same upgradeType.
        if (UpgradeContext.upgradeType == 0) {
            receiveDeblockingResponse(context.deblockingHeaderAndFooterByWuQi(response))
        } else if (UpgradeContext.upgradeType == 1) {
            receiveDeblockingResponse(context.deblockingHeaderAndFooterByXiaoMi(response))
        }
    }

    interface ReSendListen{
        fun reSend(key: Byte, data: ByteArray)
        fun cancel()
    }

    /**
     * Only logs. Skipping the reply is up to the caller, as SyncDeviceState does for a status-200
     * reply.
     */
    fun writeCheckSNResultToLog(className: KClass<out UpgradeOTAState>){
        WQLog.writeLogE(TAG, "${className.simpleName} 校验到SN错误--忽略该条数据")
    }
}
