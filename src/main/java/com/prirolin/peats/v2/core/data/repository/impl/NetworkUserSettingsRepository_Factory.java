/*
 * Builds NetworkUserSettingsRepository instances from two providers, one for NetworkDataSource and
 * one for UserDataRepository. create stores both providers, and get resolves each one and hands
 * the results to newInstance, which passes them to the constructor in the same order.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkUserSettingsRepository_Factory implements Factory<NetworkUserSettingsRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private NetworkUserSettingsRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public NetworkUserSettingsRepository get() {
    // Java evaluates arguments left to right, so the network source is looked up before the user
    // data repository on every call, and a fresh repository is built each time.
    return newInstance(networkDataSourceProvider.get(), userDataRepositoryProvider.get());
  }

  public static NetworkUserSettingsRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new NetworkUserSettingsRepository_Factory(networkDataSourceProvider, userDataRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds both dependencies can build the repository without a
   * factory or any providers.
   */
  public static NetworkUserSettingsRepository newInstance(
      NetworkDataSource networkDataSource, UserDataRepository userDataRepository) {
    return new NetworkUserSettingsRepository(networkDataSource, userDataRepository);
  }
}
