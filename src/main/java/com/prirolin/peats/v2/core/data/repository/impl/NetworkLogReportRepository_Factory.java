/*
 * Supplies NetworkLogReportRepository instances to Dagger by keeping one Provider for each of the
 * repository's four constructor dependencies. The static create method packs the providers into a
 * factory, and get resolves them and hands the values to newInstance, which calls the constructor.
 * No state is kept apart from the four provider fields.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NetworkLogReportRepository_Factory implements Factory<NetworkLogReportRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * The constructor is private, so callers obtain a factory only through create.
   */
  private NetworkLogReportRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public NetworkLogReportRepository get() {
    // Each call asks every provider again, so whether dependencies are shared between instances is
    // decided by how those providers are scoped. Arguments are passed in the constructor's
    // parameter order.
    return newInstance(networkDataSourceProvider.get(), userDataRepositoryProvider.get(), deviceRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static NetworkLogReportRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NetworkLogReportRepository_Factory(networkDataSourceProvider, userDataRepositoryProvider, deviceRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Lets code that already holds resolved dependencies build the repository directly, without
   * going through any provider.
   */
  public static NetworkLogReportRepository newInstance(NetworkDataSource networkDataSource,
      UserDataRepository userDataRepository, DeviceRepository deviceRepository,
      CoroutineDispatcher ioDispatcher) {
    return new NetworkLogReportRepository(networkDataSource, userDataRepository, deviceRepository, ioDispatcher);
  }
}
