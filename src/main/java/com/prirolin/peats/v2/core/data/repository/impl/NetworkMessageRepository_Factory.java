/*
 * Creates NetworkMessageRepository objects for Dagger from two providers. get fetches a
 * NetworkDataSource and then a UserDataRepository and hands both to newInstance. newInstance calls
 * the constructor, so each call yields a new repository.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkMessageRepository_Factory implements Factory<NetworkMessageRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  /**
   * Read second in get. The argument order in newInstance must match the repository constructor's
   * parameter order, since both parameters have different types but fixed positions.
   */
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private NetworkMessageRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public NetworkMessageRepository get() {
    return newInstance(networkDataSourceProvider.get(), userDataRepositoryProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until get runs.
   */
  public static NetworkMessageRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new NetworkMessageRepository_Factory(networkDataSourceProvider, userDataRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static NetworkMessageRepository newInstance(NetworkDataSource networkDataSource,
      UserDataRepository userDataRepository) {
    return new NetworkMessageRepository(networkDataSource, userDataRepository);
  }
}
