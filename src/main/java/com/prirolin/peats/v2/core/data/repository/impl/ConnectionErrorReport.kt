/*
 * Reports a numeric connection error as a Failure state whose exception message includes the code.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.ConnectionState

internal suspend fun QcyBluetoothRepository.reportConnectionError(errorCode: Int) {
    updateConnectionState(ConnectionState.Failure(
        Exception("连接错误: $errorCode")
    ))
}
