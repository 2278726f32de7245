/*
 * Produces NetworkEqSpaceRepository objects, each built around the NetworkDataSource returned by
 * the factory's single provider.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkEqSpaceRepository_Factory implements Factory<NetworkEqSpaceRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkEqSpaceRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkEqSpaceRepository get() {
    // No caching happens here: the provider is asked again and a fresh repository is constructed
    // on every get call.
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkEqSpaceRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkEqSpaceRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Lets callers build the repository directly from a NetworkDataSource they already hold.
   */
  public static NetworkEqSpaceRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkEqSpaceRepository(networkDataSource);
  }
}
