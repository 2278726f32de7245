/*
 * Builds OkHttpFileDownloader by calling its constructor directly, so the class can be injected
 * without a module method. Each get() pulls an OkHttpClient, a Context, a SpeedCalculator and a
 * TimeEstimator from the providers given to create(). It hands them to newInstance in
 * constructor-parameter order. No null check wraps the result, since a constructor call cannot
 * yield null.
 */
package com.prirolin.peats.v2.core.network.download;

import android.content.Context;

import com.prirolin.peats.v2.core.network.utils.SpeedCalculator;
import com.prirolin.peats.v2.core.network.utils.TimeEstimator;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpFileDownloader_Factory implements Factory<OkHttpFileDownloader> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SpeedCalculator> speedCalculatorProvider;

  private final Provider<TimeEstimator> timeEstimatorProvider;

  private OkHttpFileDownloader_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider, Provider<SpeedCalculator> speedCalculatorProvider,
      Provider<TimeEstimator> timeEstimatorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
    this.speedCalculatorProvider = speedCalculatorProvider;
    this.timeEstimatorProvider = timeEstimatorProvider;
  }

  @Override
  public OkHttpFileDownloader get() {
    // Every call builds a new downloader and resolves all four dependencies afresh.
    return newInstance(okHttpClientProvider.get(), contextProvider.get(), speedCalculatorProvider.get(), timeEstimatorProvider.get());
  }

  public static OkHttpFileDownloader_Factory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider,
      Provider<SpeedCalculator> speedCalculatorProvider, Provider<TimeEstimator> timeEstimatorProvider) {
    return new OkHttpFileDownloader_Factory(okHttpClientProvider, contextProvider, speedCalculatorProvider, timeEstimatorProvider);
  }

  /**
   * This signature must match the OkHttpFileDownloader constructor's parameter list and order
   * exactly, or compilation fails.
   */
  public static OkHttpFileDownloader newInstance(OkHttpClient okHttpClient, Context context,
      SpeedCalculator speedCalculator, TimeEstimator timeEstimator) {
    return new OkHttpFileDownloader(okHttpClient, context, speedCalculator, timeEstimator);
  }
}
