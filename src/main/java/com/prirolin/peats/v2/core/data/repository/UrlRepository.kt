/*
 * Exposes four link strings, for the privacy policy, terms of service, official site and about
 * page, each as a Flow of String that callers collect.
 */
package com.prirolin.peats.v2.core.data.repository

import kotlinx.coroutines.flow.Flow

interface UrlRepository {

    /**
     * 获取隐私政策链接
     */
    fun getPrivacyPolicyUrl(): Flow<String>

    /**
     * 获取用户协议链接
     */
    fun getTermsOfServiceUrl(): Flow<String>

    /**
     * 获取官网链接
     */
    fun getOfficialUrl(): Flow<String>

    /**
     * 获取关于我们链接
     */
    fun getAboutUsUrl(): Flow<String>
}
