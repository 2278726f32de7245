/*
 * Packs the feature id and payload into one packet, sends it, and hands back the send result
 * unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.utils.buildDataPacket
import com.prirolin.peats.v2.core.model.data.ConnectionState
import timber.log.Timber

/**
 * 发送命令（打包后直接发送数据，连接断开时更新状态）
 */
internal suspend fun DefaultBluetoothRepositoryImpl.sendCommandInternal(
    featureId: Int,
    payload: ByteArray
): Result<Unit> {
    val packet = buildDataPacket(featureId, payload)
    val result = bluetoothDataSource.sendData(packet)
    if (result.isFailure) {
        val ex = result.exceptionOrNull()
        // Only a failure judged as connection loss switches the state to Disconnected; other
        // failures just propagate to the caller.
        if (isConnectionLostError(ex)) {
            Timber.w("发送命令时检测到连接已断开，立即更新状态")
            updateConnectionState(ConnectionState.Disconnected)
        }
    }
    return result
}
