/*
 * Supplies the SealDetectionRepository contract as a class that the dependency-injection framework
 * builds itself, handing it a BluetoothRepository through the constructor. The contract covers
 * connection and detection state flows and suspend calls to connect, disconnect, and start or stop
 * detection.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.SealDetectionRepository
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

/**
 * As a singleton, every consumer injected from the same component shares this one instance and its
 * btRepo.
 */
@Singleton
class QccSealDetectionRepository @Inject constructor(
    private val btRepo: BluetoothRepository,
): BaseRepository(), SealDetectionRepository {
    override fun getConnectionState(): StateFlow<ConnectionState> {
        TODO("Not yet implemented")
    }

    override fun getSealDetectionState(): StateFlow<SealDetectionEnum?> {
        TODO("Not yet implemented")
    }

    override suspend fun startConnect() {
        TODO("Not yet implemented")
    }

    override suspend fun disconnect() {
        TODO("Not yet implemented")
    }

    override suspend fun startSealDetection() {
        TODO("Not yet implemented")
    }

    override suspend fun stopSealDetection() {
        TODO("Not yet implemented")
    }
}
