/*
 * Builds NetworkUrlRepository instances from a single NetworkDataSource provider. The static
 * create method wraps the provider in a factory, and each get call resolves it and passes the
 * result to newInstance, which calls the constructor directly.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkUrlRepository_Factory implements Factory<NetworkUrlRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkUrlRepository_Factory(Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkUrlRepository get() {
    // The provider is asked again on every call, and a new repository is built each time, because
    // nothing is cached in this class.
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkUrlRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkUrlRepository_Factory(networkDataSourceProvider);
  }

  public static NetworkUrlRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkUrlRepository(networkDataSource);
  }
}
