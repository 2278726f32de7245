/*
 * Decides whether the device offers Dolby audio by running two checks in order: first a scan of
 * the system's audio effect descriptors, then a lookup of a fixed set of package names. The first
 * check that succeeds logs which path found support and returns true. Only when both checks fail
 * is a warning logged and false returned.
 */
package com.prirolin.peats.v2.core.doman

import android.content.Context
import android.content.pm.PackageManager
import android.media.audiofx.AudioEffect
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * 检查设备是否支持杜比 Dolby
 * 首先通过 AudioEffect 框架查询是否包含杜比效果器
 * 如果没有找到，回退检查是否安装了已知的 Dolby 应用
 */
@Singleton
class GetIsDolbySupportedUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * 执行检查，返回 true 表示设备支持杜比功能，否则返回 false
     */
    operator fun invoke(): Boolean {
        // 第一种方式：使用 AudioEffect.queryEffects()
        if (isDolbyEffectAvailable()) {
            Timber.i("Dolby support detected via AudioEffect framework.")
            return true
        }

        // 第二种方式：检查是否安装了杜比应用
        if (isDolbyAppPresent(context)) {
            Timber.i("Dolby support detected via package name.")
            return true
        }

        Timber.w("Dolby support not detected on this device.")
        return false
    }

    /**
     * 判断是否有杜比效果器（系统级）
     */
    private fun isDolbyEffectAvailable(): Boolean {
        // Any exception from the effect query is logged and treated as no Dolby effect, so invoke
        // falls through to the package check instead of failing.
        return try {
            val effects = AudioEffect.queryEffects()
            // If the query returns a null array, the safe call yields null, and the == true
            // comparison turns that into false.
            effects?.any {
                // A null name or implementor is replaced so the text matches simply fail for that
                // descriptor.
                val name = it.name ?: ""
                val implementor = it.implementor ?: ""
                name.contains("Dolby", ignoreCase = true)
                        || implementor.contains("Dolby", ignoreCase = true)
                        || name.contains("DAP", ignoreCase = true) // Dolby Audio Processing
            } == true
        } catch (e: Exception) {
            Timber.e(e, "Failed to query audio effects")
            false
        }
    }

    /**
     * 判断是否安装了杜比相关的应用
     */
    private fun isDolbyAppPresent(context: Context): Boolean {
        val pm = context.packageManager
        val dolbyPackages = listOf(
            "com.dolby.daxappui",
            "com.dolby.dax2",
            "com.dolby.dax",
            "com.dolby.dolbyatmos"
        )
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so each
        // name maps to true or false, and any stops at the first installed package.
        return dolbyPackages.any {
            try {
                pm.getPackageInfo(it, 0)
                true
            } catch (_: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
