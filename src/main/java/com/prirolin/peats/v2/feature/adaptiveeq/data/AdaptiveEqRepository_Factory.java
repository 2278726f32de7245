/*
 * Supplies AdaptiveEqRepository objects to Dagger: get() resolves the NetworkDataSource provider
 * and hands the result to newInstance(), which calls the repository constructor directly.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.data;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdaptiveEqRepository_Factory implements Factory<AdaptiveEqRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private AdaptiveEqRepository_Factory(Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public AdaptiveEqRepository get() {
    // Resolves the provider on every call, so each get() builds a new repository, even when the
    // provider hands back a shared data source.
    return newInstance(networkDataSourceProvider.get());
  }

  public static AdaptiveEqRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new AdaptiveEqRepository_Factory(networkDataSourceProvider);
  }

  public static AdaptiveEqRepository newInstance(NetworkDataSource networkDataSource) {
    return new AdaptiveEqRepository(networkDataSource);
  }
}
