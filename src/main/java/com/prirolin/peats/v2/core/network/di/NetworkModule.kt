/*
 * Supplies app-wide networking singletons: a tolerant Json parser, an asset-backed
 * DemoAssetManager, two independently built OkHttp clients, a Coil image loader and a
 * FileDownloader. The logging Call.Factory feeds the image loader lazily. The timeout-configured
 * OkHttpClient, SpeedCalculator and TimeEstimator are combined into OkHttpFileDownloader. Hilt
 * resolves construction order, and no provider calls another directly.
 */
package com.prirolin.peats.v2.core.network.di

import android.content.Context

import androidx.tracing.trace

import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder

import com.prirolin.peats.v2.core.network.demo.DemoAssetManager
import com.prirolin.peats.v2.core.network.download.FileDownloader
import com.prirolin.peats.v2.core.network.download.OkHttpFileDownloader
import com.prirolin.peats.v2.core.network.utils.SpeedCalculator
import com.prirolin.peats.v2.core.network.utils.TimeEstimator

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.io.InputStream
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import kotlinx.serialization.json.Json

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
  @Provides
  @Singleton
  fun providesNetworkJson(): Json = Json {
    isLenient = true
    ignoreUnknownKeys = true
    coerceInputValues = true
    prettyPrint = true
    explicitNulls = false
  }

  /**
   * Provides a [DemoAssetManager].
   */
  @Provides
  @Singleton
  fun providesDemoAssetManager(
    @ApplicationContext context: Context,
  ): DemoAssetManager = object : DemoAssetManager {
    private val assets = context.assets
    override fun open(fileName: String): InputStream = assets.open(fileName)
  }

  /**
   * Provides a [Call.Factory] backed by an [OkHttpClient] with a logging interceptor.
   */
  @Provides
  @Singleton
  fun okHttpCallFactory(): Call.Factory = trace("PaOkHttpClient") {
    // This client is separate from provideOkHttpClient's, so it keeps OkHttp's default timeouts
    // rather than the 30-second ones below.
    OkHttpClient.Builder()
      .addInterceptor(HttpLoggingInterceptor())
      .build()
  }

  @Provides
  @Singleton
  fun imageLoader(
    okhttpCallFactory: dagger.Lazy<Call.Factory>,
    @ApplicationContext application: Context,
  ): ImageLoader = trace("PaImageLoader") {
    // Coil runs the callFactory lambda only when it first needs it, so the logging client is not
    // built at startup. SVG decoding is registered, and respectCacheHeaders(false) lets Coil cache
    // responses whatever the server's cache headers say.
    ImageLoader.Builder(application)
      .callFactory { okhttpCallFactory.get() }
      .components(
        ComponentRegistry.Builder()
          .add(SvgDecoder.Factory(false))
          .build(),
      )
      .respectCacheHeaders(false)
      .build()
  }

  /**
   * Provides SpeedCalculator for network speed tracking.
   */
  @Provides
  @Singleton
  fun provideSpeedCalculator(): SpeedCalculator = SpeedCalculator()

  /**
   * Provides TimeEstimator for download time calculation.
   */
  @Provides
  @Singleton
  fun provideTimeEstimator(): TimeEstimator = TimeEstimator()

  @Provides
  @Singleton
  fun provideOkHttpClient(): OkHttpClient {
    // Connect, read and write each wait at most 30 seconds. This client has no logging interceptor
    // and feeds provideFileDownloader.
    return OkHttpClient.Builder()
      .connectTimeout(30, TimeUnit.SECONDS)
      .readTimeout(30, TimeUnit.SECONDS)
      .writeTimeout(30, TimeUnit.SECONDS)
      .build()
  }

  @Provides
  @Singleton
  fun provideFileDownloader(
    okHttpClient: OkHttpClient,
    @ApplicationContext context: Context,
    speedCalculator: SpeedCalculator,
    timeEstimator: TimeEstimator
  ): FileDownloader {
    // The downloader receives the singleton SpeedCalculator and TimeEstimator, so other injections
    // of them see the same objects.
    return OkHttpFileDownloader(
      okHttpClient = okHttpClient,
      context = context,
      speedCalculator = speedCalculator,
      timeEstimator = timeEstimator
    )
  }
}
