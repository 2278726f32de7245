/*
 * Gives a context whose resources follow a caller-supplied configuration, while all other calls
 * pass through to the wrapped context. wrap builds new Resources from the original assets and
 * display metrics with that configuration and stores them. getResources returns the stored
 * Resources and falls back to the base resources only if none were stored.
 */
package com.prirolin.peats.v2.core.i18n

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources

/**
 * 语言上下文包装器
 * 用于在不修改全局配置的情况下应用语言设置
 */
class LocaleContextWrapper private constructor(base: Context) : ContextWrapper(base) {
    
    /**
     * The private constructor makes wrap the only way to create an instance, so every instance has
     * its override set before it is returned.
     */
    companion object {
        fun wrap(context: Context, configuration: Configuration): Context {
            val localeContextWrapper = LocaleContextWrapper(context)
            val resources = context.resources
            val displayMetrics = resources.displayMetrics
            
            localeContextWrapper.overrideResources(Resources(resources.assets, displayMetrics, configuration))
            return localeContextWrapper
        }
    }
    
    private var overrideResources: Resources? = null
    
    private fun overrideResources(resources: Resources) {
        overrideResources = resources
    }
    
    override fun getResources(): Resources {
        return overrideResources ?: super.getResources()
    }
}
