/*
 * Assembles RetrofitNetwork from a Json instance, an OkHttp call factory, a HeadersInterceptor, a
 * SignatureInterceptor and an OfflineCacheInterceptor. Each get() resolves the Json and all three
 * interceptors eagerly from their providers. The call-factory provider is instead wrapped in a
 * Lazy, so that dependency is built only when RetrofitNetwork first asks for it. The arguments
 * reach the constructor in the order newInstance lists them.
 */
package com.prirolin.peats.v2.core.network.retrofit;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.Call;

public final class RetrofitNetwork_Factory implements Factory<RetrofitNetwork> {
  private final Provider<Json> networkJsonProvider;

  private final Provider<Call.Factory> okhttpCallFactoryProvider;

  private final Provider<HeadersInterceptor> headersInterceptorProvider;

  private final Provider<SignatureInterceptor> signatureInterceptorProvider;

  private final Provider<OfflineCacheInterceptor> offlineCacheInterceptorProvider;

  private RetrofitNetwork_Factory(Provider<Json> networkJsonProvider,
      Provider<Call.Factory> okhttpCallFactoryProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<SignatureInterceptor> signatureInterceptorProvider,
      Provider<OfflineCacheInterceptor> offlineCacheInterceptorProvider) {
    this.networkJsonProvider = networkJsonProvider;
    this.okhttpCallFactoryProvider = okhttpCallFactoryProvider;
    this.headersInterceptorProvider = headersInterceptorProvider;
    this.signatureInterceptorProvider = signatureInterceptorProvider;
    this.offlineCacheInterceptorProvider = offlineCacheInterceptorProvider;
  }

  @Override
  public RetrofitNetwork get() {
    // DoubleCheck.lazy memoizes the first value under a lock. Repeated Lazy.get() calls inside one
    // RetrofitNetwork therefore return the same call factory, even if the underlying provider
    // would create a new one each time.
    return newInstance(networkJsonProvider.get(), DoubleCheck.lazy(okhttpCallFactoryProvider), headersInterceptorProvider.get(), signatureInterceptorProvider.get(), offlineCacheInterceptorProvider.get());
  }

  public static RetrofitNetwork_Factory create(Provider<Json> networkJsonProvider,
      Provider<Call.Factory> okhttpCallFactoryProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<SignatureInterceptor> signatureInterceptorProvider,
      Provider<OfflineCacheInterceptor> offlineCacheInterceptorProvider) {
    return new RetrofitNetwork_Factory(networkJsonProvider, okhttpCallFactoryProvider, headersInterceptorProvider, signatureInterceptorProvider, offlineCacheInterceptorProvider);
  }

  /**
   * Bypasses the providers entirely: the caller must already hold every dependency, and the call
   * factory must still be given as a Lazy.
   */
  public static RetrofitNetwork newInstance(Json networkJson, Lazy<Call.Factory> okhttpCallFactory,
      HeadersInterceptor headersInterceptor, SignatureInterceptor signatureInterceptor,
      OfflineCacheInterceptor offlineCacheInterceptor) {
    return new RetrofitNetwork(networkJson, okhttpCallFactory, headersInterceptor, signatureInterceptor, offlineCacheInterceptor);
  }
}
