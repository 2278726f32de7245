package com.prirolin.peats.v2.core.doman

import java.util.Locale

/**
 * 均衡器资源提供者接口
 *
 * 用于在 domain 层获取本地化资源
 */
interface EqualizerResourceProvider {

    /**
     * 获取均衡器名称前缀
     *
     * @return 本地化的均衡器名称前缀
     */
    fun getEqualizerNamePrefix(): String

    /**
     * 设置当前语言
     *
     * @param locale 目标语言
     */
    fun setLocale(locale: Locale)

    /**
     * 获取当前语言
     *
     * @return 当前语言设置
     */
    fun getCurrentLocale(): Locale
}
