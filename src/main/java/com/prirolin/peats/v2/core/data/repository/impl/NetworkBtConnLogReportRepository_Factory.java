/*
 * Supplies NetworkBtConnLogReportRepository objects built from four dependencies: a
 * NetworkDataSource, a UserDataRepository, a DeviceRepository and a kotlinx CoroutineDispatcher.
 * The factory holds one provider for each, and create builds it. The get method resolves them all
 * and forwards them through newInstance to the repository constructor in the order listed.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NetworkBtConnLogReportRepository_Factory implements Factory<NetworkBtConnLogReportRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Provider of the coroutine dispatcher handed to the repository; the factory only passes it
   * along and runs nothing on it.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private NetworkBtConnLogReportRepository_Factory(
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
  public NetworkBtConnLogReportRepository get() {
    // The four providers are resolved in declaration order on each call, so any failure in one of
    // them surfaces here before the repository constructor runs.
    return newInstance(networkDataSourceProvider.get(), userDataRepositoryProvider.get(), deviceRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static NetworkBtConnLogReportRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NetworkBtConnLogReportRepository_Factory(networkDataSourceProvider, userDataRepositoryProvider, deviceRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Arguments are positional and must stay in the same order as in the repository constructor, get
   * and create.
   */
  public static NetworkBtConnLogReportRepository newInstance(NetworkDataSource networkDataSource,
      UserDataRepository userDataRepository, DeviceRepository deviceRepository,
      CoroutineDispatcher ioDispatcher) {
    return new NetworkBtConnLogReportRepository(networkDataSource, userDataRepository, deviceRepository, ioDispatcher);
  }
}
