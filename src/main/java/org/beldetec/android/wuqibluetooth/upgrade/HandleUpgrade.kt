/*
 * Base for an upgrade driver that routes device replies to whichever handler is active. At
 * construction it registers a reader with the mode, but only when the mode is a CommunicationMode;
 * each reply goes to the current state, or to mutualDeviceInfo while no state is set. Subclasses
 * supply initState and the write path.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import org.beldetec.android.wuqibluetooth.communication.CommunicationMode
import org.beldetec.android.wuqibluetooth.communication.ICommunicationMode
import org.beldetec.android.wuqibluetooth.communication.IReadFromCommunication
import org.beldetec.android.wuqibluetooth.upgrade.mapper.MutualDeviceInfo

abstract class HandleUpgrade(var mode : ICommunicationMode? = null) : IUpgrade {

    //升级过程中的状态
    protected var state: UpgradeOTAState? = null

    //未设置升级状态时 由它接收设备回复的数据
    var mutualDeviceInfo: MutualDeviceInfo? = null

    init {
        // 从通讯模式中接收回复的数据
        (mode as? CommunicationMode)?.setReadFromCommunication(object : IReadFromCommunication {
            override fun read(response: ByteArray) {
                // state is checked on every reply, so setting it later redirects replies without
                // registering again; if both targets are null the reply is dropped.
                if (state == null) {
                    mutualDeviceInfo?.receiveOriginalData(response)
                } else {
                    state!!.receiveOriginalData(response)
                }
            }
        })
    }

    abstract override fun initState(otaState: UpgradeOTAState)

    /**
     * 向设备写入数据
     */
    abstract fun onWrite(data: ByteArray)

}
