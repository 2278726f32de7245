/*
 * Restores the classic EQ preset when one of the listed feature commands is switched on, because
 * those features conflict with EQ. The reset is skipped when the CoveProDyd check reports true.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * 用于检查是否与EQ冲突，冲突则复位EQ
 */
@Singleton
class CheckEqConflictResetUseCase @Inject constructor(
    val eqRepository: EqualizerRepository,
    val bluetoothRepository: BluetoothRepository,
    val coveProDydDynamicBassUseCase: CoveProDydDynamicBassUseCase
) {
    companion object {
        // 定义会引发 EQ 重置的特定功能命令码集合
        val EQ_CONFLICT_FEATURES = listOf(829, 818, 808, 841, 856)
    }

    // 重置EQ
    suspend fun invoke() {
        // Suspends until the repository yields a non-null classic equalizer, so it waits for as
        // long as only nulls arrive.
        val defaultEQ = eqRepository.getClassicEqualizer().filterNotNull().first()
        eqRepository.applyPresetEqualizer(defaultEQ)
    }

    suspend fun checkEqFeatureConflictReset(setCmd: Int, open: Boolean){
        // For example, setCmd 818 with open=true goes on to the device check, while 818 with
        // open=false or 800 with any flag returns at once.
        if (!EQ_CONFLICT_FEATURES.contains(setCmd) || !open){
            return
        }
        // 不是COVE PRO DYD 设备才需要判断重置
        val isCoveProDYDDynamicBass = coveProDydDynamicBassUseCase.checkIsCovePro()
        if (!isCoveProDYDDynamicBass){
            invoke()
        }
    }


}
