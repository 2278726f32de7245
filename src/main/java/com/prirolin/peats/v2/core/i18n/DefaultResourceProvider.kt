/*
 * Resolves string resources in the app's stored language rather than the context's current
 * configuration, logging each lookup under the component name. getString asks getCurrentLocale for
 * the locale, gets a context carrying that locale from LocaleHelper, then reads and formats the
 * string from that context.
 */
package com.prirolin.peats.v2.core.i18n

import android.content.Context
import androidx.annotation.StringRes
import java.util.Locale
import timber.log.Timber

/**
 * 默认的资源提供者实现
 */
class DefaultResourceProvider(
    private val context: Context,
    private val componentName: String
) : ResourceProvider {

    override fun getString(@StringRes resourceId: Int, vararg args: Any): String {
        val locale = getCurrentLocale()
        val localeContext = getLocalizedContext(locale)

        // The entry name is used only in the log line, so an unknown id logs "unknown_resource"
        // instead of failing here.
        val resourceName = try {
            localeContext.resources.getResourceEntryName(resourceId)
        } catch (e: Exception) {
            "unknown_resource"
        }

        Timber.d("[$componentName] 获取本地化资源: $resourceName, 语言: ${locale.language}-${locale.country}")

        // Any lookup or formatting failure is logged and returns the fixed text "Resource not
        // found" instead of throwing to the caller.
        return try {
            if (args.isEmpty()) {
                localeContext.getString(resourceId)
            } else {
                localeContext.getString(resourceId, *args)
            }
        } catch (e: Exception) {
            Timber.e(e, "[$componentName] 获取资源失败: $resourceId")
            "Resource not found"
        }
    }

    override fun setLocale(locale: Locale) {
        // 仅记录日志，不修改任何配置
        Timber.d("[$componentName] 设置语言环境: ${locale.language}-${locale.country}（仅用于测试）")
    }

    override fun getCurrentLocale(): Locale = LocaleHelper.getLanguage(context)

    /**
     * 为特定区域设置创建上下文
     * @param locale 要设置的区域
     * @return 上下文
     */
    private fun getLocalizedContext(locale: Locale): Context {
        return LocaleHelper.setLanguage(context, locale)
    }
}
