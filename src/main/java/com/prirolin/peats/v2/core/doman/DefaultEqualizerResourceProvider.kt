/*
 * Supplies equalizer strings and the locale by delegating every call to the injected
 * ResourceProvider.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.i18n.ResourceProvider
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * 默认均衡器资源提供者实现
 * 使用 ResourceProvider 来提供国际化的均衡器字符串
 */
@Singleton
class DefaultEqualizerResourceProvider @Inject constructor(
    private val resourceProvider: ResourceProvider
) : EqualizerResourceProvider {

    override fun getEqualizerNamePrefix(): String {
        // The prefix is the string resource v2_core_doman_equalizer as ResourceProvider resolves
        // it, and CreateCustomizeEqualizerUseCase appends a number to it.
        val prefix = resourceProvider.getString(R.string.v2_core_doman_equalizer)
        Timber.d("获取均衡器名称前缀: $prefix")
        return prefix
    }

    override fun setLocale(locale: Locale) {
        resourceProvider.setLocale(locale)
    }

    override fun getCurrentLocale(): Locale {
        return resourceProvider.getCurrentLocale()
    }
}
