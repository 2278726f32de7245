/*
 * Supplies NetworkServerRepository objects to Dagger: get resolves a NetworkDataSource from the
 * provider and passes it to newInstance, which constructs a new repository on every call.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkServerRepository_Factory implements Factory<NetworkServerRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkServerRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkServerRepository get() {
    return newInstance(networkDataSourceProvider.get());
  }

  /**
   * Wraps the provider without calling it; the data source is fetched lazily inside get.
   */
  public static NetworkServerRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkServerRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Builds the repository straight from a data source the caller already has.
   */
  public static NetworkServerRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkServerRepository(networkDataSource);
  }
}
