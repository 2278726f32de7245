/*
 * Supplies NetworkProductRepository objects built around a NetworkDataSource taken from the
 * factory's single provider.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkProductRepository_Factory implements Factory<NetworkProductRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkProductRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkProductRepository get() {
    // Re-resolves the provider and constructs a new repository on every call; the factory stores
    // nothing but the provider.
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkProductRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkProductRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Bypasses the provider for callers that already have the NetworkDataSource in hand.
   */
  public static NetworkProductRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkProductRepository(networkDataSource);
  }
}
