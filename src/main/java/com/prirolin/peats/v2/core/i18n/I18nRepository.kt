package com.prirolin.peats.v2.core.i18n

import android.app.Activity
import android.content.Context
import com.prirolin.peats.v2.core.i18n.model.SupportedLanguage
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

/**
 * 国际化数据仓库接口，处理语言切换和语言信息获取
 */
interface I18nRepository {
    /**
     * 当前应用语言状态流
     */
    val currentLanguageCode: StateFlow<String>
    
    /**
     * 获取当前语言设置
     * @param context 应用上下文
     * @return 当前语言的Locale对象
     */
    fun getCurrentLanguage(context: Context): Locale
    
    /**
     * 获取系统语言
     * @return 系统默认语言的Locale对象
     */
    fun getSystemLanguage(): Locale
    
    /**
     * 切换应用语言
     * @param activity 当前活动
     * @param languageCode 语言代码
     * @param countryCode 国家代码
     */
    fun switchLanguage(activity: Activity, languageCode: String, countryCode: String)
    
    /**
     * 切换应用语言
     * @param activity 当前活动
     * @param locale 目标语言
     */
    fun switchLanguage(activity: Activity, locale: Locale)
    
    /**
     * 获取支持的语言列表
     * @return 支持的语言列表
     */
    fun getSupportedLanguages(): List<SupportedLanguage>
    
    /**
     * 获取网络请求使用的语言代码
     * @param context 应用上下文
     * @return 用于网络请求的语言代码（如zh_CN, en等）
     */
    fun getNetworkLanguage(context: Context): String
}
