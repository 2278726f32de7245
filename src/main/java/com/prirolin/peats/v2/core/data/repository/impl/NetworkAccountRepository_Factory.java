/*
 * Produces NetworkAccountRepository objects, each wired to a NetworkDataSource and a
 * UserDataRepository taken from providers held by the factory.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkAccountRepository_Factory implements Factory<NetworkAccountRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private NetworkAccountRepository_Factory(Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public NetworkAccountRepository get() {
    // The network source is resolved before the user data repository, following Java's
    // left-to-right argument evaluation, and both go to newInstance; a new repository comes back
    // on every call.
    return newInstance(networkDataSourceProvider.get(), userDataRepositoryProvider.get());
  }

  public static NetworkAccountRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new NetworkAccountRepository_Factory(networkDataSourceProvider, userDataRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies and do not need the
   * providers.
   */
  public static NetworkAccountRepository newInstance(NetworkDataSource networkDataSource,
      UserDataRepository userDataRepository) {
    return new NetworkAccountRepository(networkDataSource, userDataRepository);
  }
}
