/*
 * Answers language questions for the app by delegating to LocaleHelper and LocaleManager, and
 * mirrors the active language code in a StateFlow that observers can collect. The flow is seeded
 * from the stored language at construction. It changes only when one of the two switchLanguage
 * overloads runs, and only after the LocaleManager call returns.
 */
package com.prirolin.peats.v2.core.i18n

import android.app.Activity
import android.content.Context
import com.prirolin.peats.v2.core.i18n.model.SupportedLanguage
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DefaultI18nRepository(private val context: Context) : I18nRepository {
    
    // 内部可变状态流，用于跟踪当前语言
    private val _currentLanguageCode = MutableStateFlow(getCurrentLanguage(context).language)
    // 对外暴露的只读状态流
    override val currentLanguageCode: StateFlow<String> = _currentLanguageCode.asStateFlow()
    
    override fun getCurrentLanguage(context: Context): Locale {
        return LocaleHelper.getLanguage(context)
    }

    override fun getSystemLanguage(): Locale {
        return LocaleManager.getSystemLanguage()
    }

    override fun switchLanguage(activity: Activity, languageCode: String, countryCode: String) {
        // Only the language part reaches the flow. Because StateFlow drops equal values, switching
        // from zh-CN to zh-TW emits nothing new to collectors.
        LocaleManager.switchLanguage(activity, languageCode, countryCode)
        // 更新语言状态
        _currentLanguageCode.value = languageCode
    }

    override fun switchLanguage(activity: Activity, locale: Locale) {
        LocaleManager.switchLanguage(activity, locale)
        // 更新语言状态
        _currentLanguageCode.value = locale.language
    }

    override fun getSupportedLanguages(): List<SupportedLanguage> {
        // Builds a new list of ten entries on each call, and callers receive them in the order
        // written here.
        val languages = listOf(
            SupportedLanguage("zh", "CN", "简体中文"),
            SupportedLanguage("zh", "TW", "繁體中文"),
            SupportedLanguage("ja", "JP", "日本語"),
            SupportedLanguage("en", "US", "English"),
            SupportedLanguage("de", "DE", "Deutsch"),
            SupportedLanguage("fr", "FR", "Français"),
            SupportedLanguage("es", "ES", "Español"),
            SupportedLanguage("it", "IT", "Italiano"),
            SupportedLanguage("ko", "KR", "한국어"),
            SupportedLanguage("ru", "RU", "Русский")
        )

        return languages
    }
    
    /**
     * 获取网络请求中使用的语言参数
     */
    override fun getNetworkLanguage(context: Context): String {
        val locale = getCurrentLanguage(context)
        val language = locale.language
        val country = locale.country
        
        // Joins the parts with an underscore when a country exists, so zh plus CN gives "zh_CN". A
        // locale with an empty country, such as plain en, gives just "en".
        return when {
            country.isNotEmpty() -> "${language}_${locale.country}"
            else -> language
        }
    }
}
