package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.Equalizer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Single shared instance, so the touch control flows hold one state for the whole app.
 */
@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher
) : BluetoothRepository {

    companion object

    // Touch control states
    private val _touchControlEnabled = MutableStateFlow(true)
    private val _disabledTouchControl = MutableStateFlow(false)

    override suspend fun getGameMode(): Result<Unit> = withContext(ioDispatcher) {
        try {
            // The device call is made on the main dispatcher and only awaited from the IO context;
            // any exception it throws becomes Result.failure.
            withContext(Dispatchers.Main) {
                getGameModeOnMain(this@QcyBluetoothRepository)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setEqMode(equalizer: Equalizer): Result<Unit> = withContext(ioDispatcher) {
        // Any failure handling is left to setEqModeOnIo, which returns the Result directly.
        setEqModeOnIo(equalizer, this@QcyBluetoothRepository)
    }

    /**
     * Always succeeds without touching the device or any dispatcher.
     */
    override suspend fun getEqMode(): Result<Unit> {
        return Result.success(Unit)
    }

    override suspend fun setNoiseControlMode(mode: NoiseControlMode): Result<Unit> =
        withContext(ioDispatcher) {
            setNoiseControlModeOnIo(mode, this@QcyBluetoothRepository)
        }

    override suspend fun getNoiseControlMode(): Result<Unit> = withContext(ioDispatcher) {
        try {
            withContext(Dispatchers.Main) {
                getNoiseControlModeOnMain(this@QcyBluetoothRepository)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setTouchControlEnabled(enabled: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                withContext(Dispatchers.Main) {
                    setTouchControlEnabledOnMain(this@QcyBluetoothRepository, enabled)
                }
                // Only reached when the main-thread call returned without throwing, so a failed
                // write leaves both flows at their previous values.
                _touchControlEnabled.value = enabled
                // Kept as the exact inverse of _touchControlEnabled; update both together.
                _disabledTouchControl.value = !enabled
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

}
