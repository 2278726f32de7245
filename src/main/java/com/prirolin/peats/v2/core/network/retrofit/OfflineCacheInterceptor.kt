package com.prirolin.peats.v2.core.network.retrofit

import android.content.Context
import android.net.ConnectivityManager

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * While the device has no connection, asks for the cached copy of the response (up to 7 days
 * old) instead of a fresh one; online requests pass unchanged.
 */
class OfflineCacheInterceptor @Inject constructor(
    @ApplicationContext private val context: Context,
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        // A null ConnectivityManager or no active network counts as offline.
        @Suppress("DEPRECATION")
        if (connectivityManager?.activeNetworkInfo?.isConnected == true) {
            return chain.proceed(chain.request())
        }
        // With onlyIfCached and no usable cached copy, OkHttp answers 504 without using the
        // network; maxStale accepts a copy up to 7 days past expiry.
        val request = chain.request().newBuilder()
            .cacheControl(CacheControl.Builder().onlyIfCached().maxStale(7, TimeUnit.DAYS).build())
            .build()
        return chain.proceed(request)
    }
}
