/*
 * Produces NetworkServiceRepository objects whose sole dependency is a NetworkDataSource supplied
 * by a stored provider.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkServiceRepository_Factory implements Factory<NetworkServiceRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkServiceRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkServiceRepository get() {
    // Resolves the provider on each call and hands the result to newInstance, yielding a new
    // repository every time.
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkServiceRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkServiceRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Direct constructor wrapper for callers that already hold a NetworkDataSource.
   */
  public static NetworkServiceRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkServiceRepository(networkDataSource);
  }
}
