/*
 * Creates CheckAppVersionUseCase objects from a NetworkDataSource and an Android Context. Both
 * providers are kept from create and resolved only in get: the network source first, then the
 * Context. They are passed to newInstance in that order.
 */
package com.prirolin.peats.v2.core.doman;

import android.content.Context;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckAppVersionUseCase_Factory implements Factory<CheckAppVersionUseCase> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<Context> contextProvider;

  private CheckAppVersionUseCase_Factory(Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<Context> contextProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CheckAppVersionUseCase get() {
    return newInstance(networkDataSourceProvider.get(), contextProvider.get());
  }

  public static CheckAppVersionUseCase_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider, Provider<Context> contextProvider) {
    return new CheckAppVersionUseCase_Factory(networkDataSourceProvider, contextProvider);
  }

  // The parameter order here, network source before Context, matches the constructor call below.
  // Because the two types differ, passing them in the wrong order fails to compile.
  public static CheckAppVersionUseCase newInstance(NetworkDataSource networkDataSource,
      Context context) {
    return new CheckAppVersionUseCase(networkDataSource, context);
  }
}
