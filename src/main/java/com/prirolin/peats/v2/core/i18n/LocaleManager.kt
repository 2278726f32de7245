package com.prirolin.peats.v2.core.i18n

import android.app.Activity
import android.content.Context
import android.os.LocaleList
import java.util.Locale

/**
 * 语言管理器工具类
 * 提供语言切换和管理功能
 */
object LocaleManager {

    /**
     * 切换应用语言
     * @param activity 当前Activity
     * @param languageCode 语言代码 (如 "zh", "en", "ja"等)
     * @param countryCode 国家代码 (如 "CN", "US", "JP"等)
     */
    fun switchLanguage(activity: Activity, languageCode: String, countryCode: String) {
        val locale = Locale(languageCode, countryCode)
        // Only the persisted preference lasts here, because the wrapped context that setLanguage
        // returns is not kept.
        switchLanguage(activity, locale)
    }

    /**
     * 切换应用语言
     * @param activity 当前Activity
     * @param locale 目标Locale
     */
    fun switchLanguage(activity: Activity, locale: Locale) {
        // 使用LocaleHelper切换语言
        LocaleHelper.setLanguage(activity, locale)
    }

    /**
     * 获取当前应用语言
     * @param context 上下文
     * @return 当前Locale
     */
    fun getCurrentLanguage(context: Context): Locale {
        // This is the saved choice, or the system default when nothing is saved. It is not
        // necessarily the locale on screen.
        return LocaleHelper.getLanguage(context)
    }

    /**
     * 获取系统默认语言
     * @return 系统默认Locale
     */
    fun getSystemLanguage(): Locale {
        // LocaleList.getDefault() may be empty, so Locale.getDefault() covers that case.
        return LocaleList.getDefault().let { localeList ->
            if (localeList.isEmpty) {
                Locale.getDefault()
            } else {
                localeList[0]
            }
        }
    }
}
