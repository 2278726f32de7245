package com.prirolin.peats.v2.core.i18n

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * 语言感知Activity基类，用于自动处理语言上下文
 * 所有需要支持多语言的Activity应该继承此类
 */
abstract class LocaleActivity : ComponentActivity() {

    /**
     * 重写attachBaseContext方法，在这里设置语言上下文
     */
    @Suppress("DEPRECATION")
    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before super, so resources use the stored language, else the
        // system's, from the first inflation.
        val locale = LocaleHelper.getLanguage(newBase)
        val context = LocaleHelper.updateResources(newBase, locale)
        super.attachBaseContext(context)
    }

    /**
     * 在onCreate中再次确认语言设置
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentLocale = LocaleHelper.getLanguage(this)
        LocaleHelper.updateResources(this, currentLocale)
    }
}
