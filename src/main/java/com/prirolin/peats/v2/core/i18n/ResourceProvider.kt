/*
 * Looks up strings by resource id with arguments and tracks the current locale.
 */
package com.prirolin.peats.v2.core.i18n

import java.util.Locale

interface ResourceProvider {
    fun getString(resourceId: Int, vararg args: Any): String
    fun getCurrentLocale(): Locale
    fun setLocale(locale: Locale)
}
