/*
 * Pairs a language code and a country code with a display name.
 */
package com.prirolin.peats.v2.core.i18n.model

data class SupportedLanguage(
    val languageCode: String,
    val countryCode: String,
    val displayName: String,
)
