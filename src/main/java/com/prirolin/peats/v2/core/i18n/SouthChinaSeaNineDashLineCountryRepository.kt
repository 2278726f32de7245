package com.prirolin.peats.v2.core.i18n

import com.prirolin.peats.v2.core.i18n.model.NineDashLineCountry

/**
 * 南海九段线相关国家数据仓库接口
 */
interface SouthChinaSeaNineDashLineCountryRepository {
    /**
     * 获取所有与南海九段线相关的国家
     * @return 国家列表
     */
    suspend fun getAllRelatedCountries(): List<NineDashLineCountry>
    
    /**
     * 获取支持特定语言的国家
     * @param languageCode 语言代码
     * @return 支持该语言的国家列表
     */
    suspend fun getCountriesByLanguage(languageCode: String): List<NineDashLineCountry>
    
    /**
     * 根据国家代码获取特定国家
     * @param countryCode 国家代码
     * @return 找到的国家，如果不存在返回null
     */
    suspend fun getCountryByCode(countryCode: String): NineDashLineCountry?
    
    /**
     * 获取有争议的国家列表
     * @return 有领土争议的国家列表
     */
    suspend fun getCountriesWithDisputes(): List<NineDashLineCountry>
}
