/*
 * Stores the user's chosen locale as separate language and country strings in private shared
 * preferences and reads it back, falling back to the system's first locale when nothing is stored.
 * setLanguage saves the locale and then applies it by writing it into a resources configuration
 * wrapped through LocaleContextWrapper. setApplicationLanguage instead hands the locale to
 * AppCompat's per-app locale API and saves nothing.
 */
package com.prirolin.peats.v2.core.i18n

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LocaleHelper {
    /**
     * These are preference keys, and getLanguage and saveLanguage must also spell the same
     * "language_settings" file name, since each writes it out separately.
     */
    private const val SELECTED_LANGUAGE = "selected_language"
    private const val SELECTED_COUNTRY = "selected_country"

    fun getLanguage(context: Context): Locale {
        val sharedPreferences =
            context.getSharedPreferences("language_settings", Context.MODE_PRIVATE)
        val language = sharedPreferences.getString(SELECTED_LANGUAGE, "") ?: ""
        val country = sharedPreferences.getString(SELECTED_COUNTRY, "") ?: ""

        // An empty stored language means nothing was saved. A saved Locale("en") has an empty
        // country, so it comes back as Locale("en", "").
        return if (language.isEmpty()) {
            // 如果没有保存的语言设置，使用系统默认语言
            android.content.res.Resources.getSystem().configuration.locales[0]
        } else {
            Locale(language, country)
        }
    }

    private fun saveLanguage(context: Context, locale: Locale) {
        val sharedPreferences =
            context.getSharedPreferences("language_settings", Context.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            putString(SELECTED_LANGUAGE, locale.language)
            putString(SELECTED_COUNTRY, locale.country)
            // apply() updates the in-memory preferences at once but writes to disk asynchronously.
            apply()
        }
    }

    fun setLanguage(context: Context, locale: Locale): Context {
        saveLanguage(context, locale)
        return updateResources(context, locale)
    }


    fun setApplicationLanguage(locale: Locale) {
        val localeList = LocaleListCompat.create(locale)
        AppCompatDelegate.setApplicationLocales(localeList)
    }

    /**
     * Applies the locale without saving it, so a system fallback is not kept as the user's choice.
     */
    fun updateResources(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration

        // The locale-list path is taken whatever the platform version.
        return updateResourcesApi24(context, locale)
    }

    private fun updateResourcesApi24(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        // Replaces the whole locale list with only this locale, so no fallback languages are kept.
        configuration.setLocales(LocaleList(locale))
        return LocaleContextWrapper.wrap(context, configuration)
    }

    @Suppress("DEPRECATION")
    private fun updateResourcesLegacy(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        configuration.locale = locale
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return LocaleContextWrapper.wrap(context, configuration)
    }
}
