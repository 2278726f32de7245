/*
 * On the injected dispatcher, reads the system locale and decides whether it matches any country
 * in the dispute list. A country matches when one of its language codes starts with the locale's
 * language or ends with its country, both compared ignoring case, and the result is logged before
 * being returned.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.i18n.SouthChinaSeaNineDashLineCountryRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 检查当前语言环境是否属于存在"九段线"争议的国家或地区。
 */
class CheckNineDashLineDisputeUseCase @Inject constructor(
    private val i18nRepo: I18nRepository,
    private val nineDashLineCountryRepo: SouthChinaSeaNineDashLineCountryRepository,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend operator fun invoke(): Boolean = withContext(ioDispatcher) {
        val locale = i18nRepo.getSystemLanguage()
        val language = locale.language
        val country = locale.country

        val nineDashLineCountries = nineDashLineCountryRepo.getCountriesWithDisputes()

        // For a zh_TW locale (language "zh", country "TW"), the code "zh-TW" matches by prefix,
        // and so would "en-TW" by suffix.
        val hasDispute =
            nineDashLineCountries.any { countryWithDispute ->
                countryWithDispute.languageCodes.any { languageCode ->
                    languageCode.startsWith(language, ignoreCase = true) ||
                        languageCode.endsWith(country, ignoreCase = true)
                }
            }
        Timber.Forest.d("是否存在九段线争议: $hasDispute, 语言代码: $locale")
        hasDispute
    }
}
