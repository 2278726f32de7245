/*
 * Connection contract over DataChannel; className holds the runtime subclass's simple name.
 */
package com.renmeza.qcylibrary.wq.goto_.constants

abstract class AbstractConnection : DataChannel() {
    val className: String = this.javaClass.simpleName
    abstract fun connect(remote: Any, onSuccess: () -> Unit, onFail: () -> Unit, onFailure: () -> Unit)

    abstract fun disConnect(param: Any? = null)

    abstract fun release()
}
