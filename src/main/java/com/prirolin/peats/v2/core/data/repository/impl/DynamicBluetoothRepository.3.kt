package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.BtPhoneDevice
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Forwards the voice language, LED, prompt volume, device reset and
 * restart, dual connection and dual device calls to the current
 * BluetoothRepository.
 */
@Singleton
class DynamicBluetoothRepository : BluetoothRepository {

    // Repository that every call is delegated to
    private lateinit var currentRepository: BluetoothRepository

    /**
     * Every member reads the lateinit currentRepository, so a call made before it is assigned
     * throws UninitializedPropertyAccessException rather than suspending or returning a failed
     * Result.
     */
    override suspend fun getDrainageStatus(): Result<Unit> {
        return currentRepository.getDrainageStatus()
    }

    /**
     * The getter reads currentRepository on every access, so each read returns the current
     * target's flow; a collector that already holds a flow keeps the old one.
     */
    override val voiceLanguageEnum: Flow<VoiceLanguageEnum>
        get() = currentRepository.voiceLanguageEnum

    override suspend fun setVoiceLanguage(language: VoiceLanguageEnum): Result<Unit> {
        return currentRepository.setVoiceLanguage(language)
    }

    /**
     * This returns Result<Unit>, so the language itself arrives only through voiceLanguageEnum;
     * the LED, prompt volume and dual connection getters below follow the same pattern.
     */
    override suspend fun getVoiceLanguage(): Result<Unit> {
        return currentRepository.getVoiceLanguage()
    }

    override val ledEnabled: StateFlow<Boolean>
        get() = currentRepository.ledEnabled

    override suspend fun setLedEnabled(enabled: Boolean): Result<Unit> {
        return currentRepository.setLedEnabled(enabled)
    }

    override suspend fun getLedEnabled(): Result<Unit> {
        return currentRepository.getLedEnabled()
    }

    override val promptVolume: StateFlow<Int>
        get() = currentRepository.promptVolume

    /**
     * volumePercent is passed through unchanged, with no range check here.
     */
    override suspend fun setPromptVolume(volumePercent: Int): Result<Unit> {
        return currentRepository.setPromptVolume(volumePercent)
    }

    override suspend fun getPromptVolume(): Result<Unit> {
        return currentRepository.getPromptVolume()
    }

    override suspend fun resetDevice(): Result<Unit> {
        return currentRepository.resetDevice()
    }

    override suspend fun restartDevice(): Result<Unit> {
        return currentRepository.restartDevice()
    }

    override val dualConnectEnabled: StateFlow<Boolean>
        get() = currentRepository.dualConnectEnabled

    override suspend fun setDualConnectEnabled(enabled: Boolean): Result<Unit> {
        return currentRepository.setDualConnectEnabled(enabled)
    }

    override suspend fun getDualConnectEnabled(): Result<Unit> {
        return currentRepository.getDualConnectEnabled()
    }

    override val dualDevices: StateFlow<List<BtPhoneDevice>>
        get() = currentRepository.dualDevices
}
