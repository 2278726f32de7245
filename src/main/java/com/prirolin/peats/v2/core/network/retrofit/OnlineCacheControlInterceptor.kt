/*
 * Rewrites every network response so the cache may reuse it for 60 seconds, whatever caching
 * headers the server sent.
 */
package com.prirolin.peats.v2.core.network.retrofit

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class OnlineCacheControlInterceptor @Inject constructor() : Interceptor {
    @Throws(IOException::class, InterruptedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val cacheControl = CacheControl.Builder()
            .maxAge(60, TimeUnit.SECONDS)
            .build()
        return originalResponse.newBuilder()
            .header("Cache-Control", cacheControl.toString())
            .removeHeader("Pragma")
            .build()
    }
}
