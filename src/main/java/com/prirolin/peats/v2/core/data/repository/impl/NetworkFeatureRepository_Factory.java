/*
 * Supplies NetworkFeatureRepository objects that depend only on a NetworkDataSource, obtained from
 * the provider stored in the factory.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkFeatureRepository_Factory implements Factory<NetworkFeatureRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkFeatureRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkFeatureRepository get() {
    // Each call asks the provider for a NetworkDataSource and builds a new repository around it.
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkFeatureRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkFeatureRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Static path that skips the provider when the caller already has the data source.
   */
  public static NetworkFeatureRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkFeatureRepository(networkDataSource);
  }
}
