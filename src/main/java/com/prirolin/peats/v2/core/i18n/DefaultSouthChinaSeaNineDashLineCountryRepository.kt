/*
 * Serves read-only queries over a fixed in-memory list of six country records, each with a code,
 * names, language tags, a descriptive text and a dispute flag. Every query is a suspend function
 * that switches to Dispatchers.IO and then searches or filters the same list. Results therefore
 * come back in list order, and nothing is ever added or removed.
 */
package com.prirolin.peats.v2.core.i18n

import com.prirolin.peats.v2.core.i18n.model.NineDashLineCountry
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 默认的南海九段线相关国家仓库实现
 */
@Singleton
class DefaultSouthChinaSeaNineDashLineCountryRepository @Inject constructor() : SouthChinaSeaNineDashLineCountryRepository {
    
    // 与南海九段线相关的国家列表
    private val relatedCountries = listOf(
        NineDashLineCountry(
            code = "CN",
            name = "China",
            chineseName = "中国",
            languageCodes = listOf("zh-CN"),
            sovereigntyClaim = "九段线是中国划定的南海海域主权范围，涵盖南沙群岛、西沙群岛及周边海域",
            hasDispute = false // 中国是九段线的提出国
        ),
        NineDashLineCountry(
            code = "VN",
            name = "Vietnam",
            chineseName = "越南",
            languageCodes = listOf("vi-VN"),
            sovereigntyClaim = "声称对南沙群岛和西沙群岛拥有主权，与九段线范围存在重叠",
            hasDispute = true
        ),
        NineDashLineCountry(
            code = "PH",
            name = "Philippines",
            chineseName = "菲律宾",
            languageCodes = listOf("fil-PH"),
            sovereigntyClaim = "对南沙群岛部分岛礁提出主权要求，尤其是黄岩岛（Scarborough Shoal），与九段线存在主权争议",
            hasDispute = true
        ),
        NineDashLineCountry(
            code = "MY",
            name = "Malaysia",
            chineseName = "马来西亚",
            languageCodes = listOf("ms-MY"),
            sovereigntyClaim = "对南沙群岛部分岛礁提出主权要求，特别是靠近马来西亚东部的岛屿，与九段线范围有交集",
            hasDispute = true
        ),
        NineDashLineCountry(
            code = "BN",
            name = "Brunei",
            chineseName = "文莱",
            languageCodes = listOf("ms-BN"),
            sovereigntyClaim = "提出对南沙群岛部分区域的经济权利诉求，主要涉及专属经济区（EEZ），而非直接岛屿主权",
            hasDispute = true
        ),
        NineDashLineCountry(
            code = "ID",
            name = "Indonesia",
            chineseName = "印度尼西亚",
            languageCodes = listOf("id-ID"),
            sovereigntyClaim = "与九段线在纳土纳群岛附近的专属经济区有部分重叠，但印度尼西亚不声称对南沙群岛的岛礁拥有主权",
            hasDispute = true
        )
    )
    
    /**
     * Hands back the whole list in its declared order.
     */
    override suspend fun getAllRelatedCountries(): List<NineDashLineCountry> {
        return withContext(Dispatchers.IO) {
            relatedCountries
        }
    }
    
    /**
     * Matches the code ignoring case, so "vn" and "VN" both find the same record. The first match
     * is returned, or null when no code matches.
     */
    override suspend fun getCountryByCode(countryCode: String): NineDashLineCountry? {
        return withContext(Dispatchers.IO) {
            relatedCountries.find { it.code.equals(countryCode, ignoreCase = true) }
        }
    }
    
    /**
     * With the current data this yields five records: every entry except the one with code CN.
     */
    override suspend fun getCountriesWithDisputes(): List<NineDashLineCountry> {
        return withContext(Dispatchers.IO) {
            relatedCountries.filter { it.hasDispute }
        }
    }
    
    /**
     * Runs a case-insensitive prefix test on each language tag. For example, "ms" returns both the
     * MY and BN records, "fil" returns PH, and an empty string matches every record because every
     * tag starts with it.
     */
    override suspend fun getCountriesByLanguage(languageCode: String): List<NineDashLineCountry> {
        return withContext(Dispatchers.IO) {
            relatedCountries.filter { country ->
                country.languageCodes.any { it.startsWith(languageCode, ignoreCase = true) }
            }
        }
    }
}
