/*
 * Builds NetworkHandBookRepository objects for the Factory interface, taking their single
 * NetworkDataSource dependency from a stored provider.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkHandBookRepository_Factory implements Factory<NetworkHandBookRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkHandBookRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkHandBookRepository get() {
    // The provider is resolved inside get rather than in the constructor, so the data source
    // lookup waits until an instance is actually requested.
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkHandBookRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkHandBookRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Usable on its own when a NetworkDataSource is already available.
   */
  public static NetworkHandBookRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkHandBookRepository(networkDataSource);
  }
}
