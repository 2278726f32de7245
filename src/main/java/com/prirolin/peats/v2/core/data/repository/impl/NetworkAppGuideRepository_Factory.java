/*
 * Creates NetworkAppGuideRepository objects whose only dependency is a NetworkDataSource drawn
 * from the stored provider.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkAppGuideRepository_Factory implements Factory<NetworkAppGuideRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkAppGuideRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkAppGuideRepository get() {
    // Each call resolves the provider again and constructs a separate repository; this method
    // keeps no reference to what it returns.
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkAppGuideRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkAppGuideRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Usable without the factory when a NetworkDataSource is already at hand.
   */
  public static NetworkAppGuideRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkAppGuideRepository(networkDataSource);
  }
}
