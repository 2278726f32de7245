/*
 * Supplies a FileDownloader to the graph. Each get() asks four providers, in order, for an
 * OkHttpClient, a Context, a SpeedCalculator and a TimeEstimator. It then passes them to
 * NetworkModule.provideFileDownloader. A null result from the module throws rather than being
 * injected. Injection points see only the FileDownloader type, and the module decides which object
 * backs it.
 */
package com.prirolin.peats.v2.core.network.di;

import android.content.Context;

import com.prirolin.peats.v2.core.network.download.FileDownloader;
import com.prirolin.peats.v2.core.network.utils.SpeedCalculator;
import com.prirolin.peats.v2.core.network.utils.TimeEstimator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideFileDownloaderFactory implements Factory<FileDownloader> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SpeedCalculator> speedCalculatorProvider;

  private final Provider<TimeEstimator> timeEstimatorProvider;

  private NetworkModule_ProvideFileDownloaderFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider, Provider<SpeedCalculator> speedCalculatorProvider,
      Provider<TimeEstimator> timeEstimatorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
    this.speedCalculatorProvider = speedCalculatorProvider;
    this.timeEstimatorProvider = timeEstimatorProvider;
  }

  @Override
  public FileDownloader get() {
    // All four dependencies are resolved again on every call. Whether any of them is shared
    // between downloaders depends only on the providers passed to create().
    return provideFileDownloader(okHttpClientProvider.get(), contextProvider.get(), speedCalculatorProvider.get(), timeEstimatorProvider.get());
  }

  public static NetworkModule_ProvideFileDownloaderFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider,
      Provider<SpeedCalculator> speedCalculatorProvider, Provider<TimeEstimator> timeEstimatorProvider) {
    return new NetworkModule_ProvideFileDownloaderFactory(okHttpClientProvider, contextProvider, speedCalculatorProvider, timeEstimatorProvider);
  }

  /**
   * Static entry point that needs no factory instance. Its arguments go to the module unchanged,
   * and the result gets the same null check as in get().
   */
  public static FileDownloader provideFileDownloader(OkHttpClient okHttpClient, Context context,
      SpeedCalculator speedCalculator, TimeEstimator timeEstimator) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFileDownloader(okHttpClient, context, speedCalculator, timeEstimator));
  }
}
