/*
 * Base for upgrade handlers: init makes a DataChannel transport report to a ResponseRelay, which
 * sends each response to stage when one is set and to callback otherwise; subclasses implement
 * visit and onData.
 */
package com.renmeza.qcylibrary.wq.upgrade

import com.renmeza.qcylibrary.ota.protected_.DataCallback
import com.renmeza.qcylibrary.wq.goto_.constants.ByteSink
import com.renmeza.qcylibrary.wq.goto_.constants.DataChannel

abstract class BaseUpgradeHandler(
    var transport: ByteSink? = null
) : StateVisitor {

    var callback: DataCallback? = null  // 分发到外层监听器【退路】

    private var currentStage: UpgradeState? = null
    internal var stage: UpgradeState?
        get() = currentStage
        set(newState) {
            currentStage = newState
        }

    init {
        (transport as? DataChannel)?.listener = ResponseRelay(this)
    }

    abstract override fun visit(stage: UpgradeState)
    abstract fun onData(data: ByteArray)
}
