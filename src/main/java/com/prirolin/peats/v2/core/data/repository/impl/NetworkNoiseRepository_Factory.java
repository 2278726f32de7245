/*
 * Produces NetworkNoiseRepository objects from one NetworkDataSource provider held in a final
 * field.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkNoiseRepository_Factory implements Factory<NetworkNoiseRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkNoiseRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkNoiseRepository get() {
    // The provider is resolved again on every call, and a separate repository object is returned
    // each time.
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkNoiseRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkNoiseRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Wraps the constructor so callers holding a NetworkDataSource can build the repository without
   * a provider.
   */
  public static NetworkNoiseRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkNoiseRepository(networkDataSource);
  }
}
