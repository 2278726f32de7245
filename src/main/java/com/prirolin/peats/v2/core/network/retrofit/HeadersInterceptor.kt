/*
 * Adds fixed device and app headers, plus the current user's id, language and visitor id, to every
 * outgoing request. The device values are read once, when the interceptor is built. The user
 * values are read again from preferences on each request.
 */
package com.prirolin.peats.v2.core.network.retrofit

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeadersInterceptor @Inject constructor(
    private val peatsPreferenceDataSource: UserPreferencesDataSource,
) : Interceptor {
    private val headerMap = mapOf(
        "os" to "Android",
        "appVersion" to AppUtils.getAppVersionName(),
        "model" to DeviceUtils.getModel(),
        "manufacturer" to DeviceUtils.getManufacturer(),
        "sdkVersion" to DeviceUtils.getSDKVersionCode().toString(),
        "appVersionCode" to AppUtils.getAppVersionCode().toString()
    )

    @Throws(IOException::class, InterruptedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // runBlocking is needed because intercept is synchronous. It holds the OkHttp thread until
        // the user data flow emits, and first() takes that single value and stops collecting.
        val (userId, lang, guestUniqueId) = runBlocking {
            peatsPreferenceDataSource.userData.map {
                Triple(
                    it.userId,
                    it.lang,
                    it.guestUniqueId
                )
            }.first()
        }

        // header() replaces any header with the same name already on the request, so these values
        // override ones the caller set.
        val request: Request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .apply { headerMap.forEach { (name, value) -> header(name, value) } }

            .header("userId", userId)
            .header("lang", lang)
            .header("visitorId", guestUniqueId)
            .build()
        return chain.proceed(request)
    }
}
