package com.renmeza.qcylibrary.wq.upgrade

/**
 * 监听设备固件升级的各阶段事件。
 */
interface UpgradeCallback {
    /**
     * 回调给上层调用事件
     */
    fun updateUI(code: Int, data: Any? = null)

}
