/*
 * Builds a new custom Equalizer in memory and does not store it. The name is either the caller's
 * or the localized prefix followed by the first unused number among existing custom equalizers.
 * The bands come from the classic equalizer when its data style is ORIGIN. Otherwise they come
 * from a fixed eight- or ten-band layout chosen by the connected device's chip type. Master gain
 * and data style are copied from the classic equalizer.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.model.data.DeviceChipType
import com.prirolin.peats.v2.core.model.data.EqDataStyle
import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import timber.log.Timber

@Singleton
class CreateCustomizeEqualizerUseCase @Inject constructor(
    private val equalizerRepository: EqualizerRepository,
    private val deviceRepository: DeviceRepository,
    private val resourceProvider: EqualizerResourceProvider
) {
    suspend operator fun invoke(eqName: String? = null): Equalizer {
        val name = eqName ?: getCustomNameRobust()
        // Suspends until the classic equalizer flow emits a non-null value.
        val equalizer = equalizerRepository.getClassicEqualizer().filterNotNull().first()


        // 获取设备的芯片类型
        val device = deviceRepository.getConnectedDevice().first()
        val chipType = DeviceChipType.fromCode(device?.chipType)

        
        val dataStyle =  equalizer.dataStyle
        // ORIGIN is checked first, so it wins over chip type: an ORIGIN classic equalizer with a
        // FOTA device still gets the classic band layout.
        val bands = if (dataStyle == EqDataStyle.ORIGIN) {
            // 沿用经典均衡器的频点，增益清零
            createBandsBasedOnClassic(equalizer)
        }else if (chipType == DeviceChipType.FOTA) {
            // FOTA芯片创建8个频率调节的均衡器
            createEightBands()
        } else {
            // 其他芯片创建10个频率调节的均衡器
            createTenBands()
        }

        return Equalizer(
            _id = "NEW_EQ_ID",
            name = name,
            bands = bands,
            masterGain = equalizer.masterGain,
            style = EqStyleEnum.CUSTOM,
            dataStyle = dataStyle
        )
    }

    /**
     * Keeps each classic band's id, frequency and q and resets gain to 0.0, so the band count
     * matches the classic equalizer.
     */
    private fun createBandsBasedOnClassic(classicEq: Equalizer): List<EqualizerBand> {
        return classicEq.bands.map { band ->
            EqualizerBand(
                id = band.id,
                frequency = band.frequency,
                gain = 0.0,
                q = band.q
            )
        }
    }

    /**
     * Octave-spaced centers run from 31 Hz to 16 kHz, each with gain 0.0 and q 0.7, and ids 0 to 9
     * equal list positions.
     */
    private fun createTenBands(): List<EqualizerBand> {
        return listOf(
            EqualizerBand(0, 31.0, 0.0, 0.7),
            EqualizerBand(1, 62.0, 0.0, 0.7),
            EqualizerBand(2, 125.0, 0.0, 0.7),
            EqualizerBand(3, 250.0, 0.0, 0.7),
            EqualizerBand(4, 500.0, 0.0, 0.7),
            EqualizerBand(5, 1000.0, 0.0, 0.7),
            EqualizerBand(6, 2000.0, 0.0, 0.7),
            EqualizerBand(7, 4000.0, 0.0, 0.7),
            EqualizerBand(8, 8000.0, 0.0, 0.7),
            EqualizerBand(9, 16000.0, 0.0, 0.7)
        )
    }

    /**
     * This is the ten-band layout without the 31 Hz and 16 kHz ends, with ids renumbered 0 to 7.
     */
    private fun createEightBands(): List<EqualizerBand> {
        return listOf(
            EqualizerBand(0, 62.0, 0.0, 0.7),
            EqualizerBand(1, 125.0, 0.0, 0.7),
            EqualizerBand(2, 250.0, 0.0, 0.7),
            EqualizerBand(3, 500.0, 0.0, 0.7),
            EqualizerBand(4, 1000.0, 0.0, 0.7),
            EqualizerBand(5, 2000.0, 0.0, 0.7),
            EqualizerBand(6, 4000.0, 0.0, 0.7),
            EqualizerBand(7, 8000.0, 0.0, 0.7)
        )
    }

    // 命名函数，支持不同的语言环境
    private suspend fun getCustomNameRobust(maxAttempts: Int = 8): String {
        // 1. 从仓库一次性拿出所有现有名称，放入 HashSet 提升查找效率
        val existingNames = equalizerRepository.getCustomEqualizers().first()
            .map { it.name }
            .toSet() // O(1)

        // 2. 获取当前语言环境和对应的名称前缀
        val currentLocale = resourceProvider.getCurrentLocale()
        Timber.d("生成均衡器名称，当前语言: ${currentLocale.language}-${currentLocale.country}")
        
        val nameBase = resourceProvider.getEqualizerNamePrefix()
        Timber.d("获取到的均衡器名称前缀: $nameBase")

        // 3. 惰性序列 + firstOrNull：命中即停，省去多余计算
        val finalName = (1..maxAttempts).asSequence()
            .map { n -> "$nameBase$n" }
            .firstOrNull { candidate -> candidate !in existingNames }
            // 4. 极端兜底，只在 maxAttempts 全部被占用时触发
            ?: generateFallbackName(nameBase, existingNames)

        return finalName
    }

    // 创建备用均衡器名称的辅助方法
    private fun generateFallbackName(prefixName:String, existingNames: Set<String>): String {
        // Rescans from 1 and stops at the first free name or once prefix999 has been tried,
        // returning the last candidate built.
        var n = 1
        var fallbackName: String
        do {
            fallbackName = "$prefixName${n}"
            n++
        } while (fallbackName in existingNames && n < 1000) // 防呆上限
        Timber.d("生成备用均衡器名称: $fallbackName")
        return fallbackName
    }
}
