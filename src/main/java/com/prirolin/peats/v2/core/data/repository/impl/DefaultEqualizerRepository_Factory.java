/*
 * Supplies DefaultEqualizerRepository to Dagger by combining a NetworkDataSource, a
 * UserPreferencesDataSource, the DeviceRepository and BluetoothRepository bindings, and a
 * CoroutineDispatcher. create() captures the five Providers once. Each get() then resolves them in
 * declaration order and passes the results to newInstance. Two of the inputs are repository
 * interfaces and not concrete classes, so the repositories actually received are decided by the
 * graph's bindings for DeviceRepository and BluetoothRepository.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultEqualizerRepository_Factory implements Factory<DefaultEqualizerRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  /**
   * Holds whichever CoroutineDispatcher the graph binds, and the repository receives it under the
   * name ioDispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DefaultEqualizerRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.userPreferencesDataSourceProvider = userPreferencesDataSourceProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultEqualizerRepository get() {
    // All five providers are asked again on every call, so each new repository gets its own
    // freshly resolved set of dependencies. The order matches newInstance, and the five types are
    // distinct, so a reordering would not compile.
    return newInstance(networkDataSourceProvider.get(), userPreferencesDataSourceProvider.get(), deviceRepositoryProvider.get(), bluetoothRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static DefaultEqualizerRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultEqualizerRepository_Factory(networkDataSourceProvider, userPreferencesDataSourceProvider, deviceRepositoryProvider, bluetoothRepositoryProvider, ioDispatcherProvider);
  }

  public static DefaultEqualizerRepository newInstance(NetworkDataSource networkDataSource,
      UserPreferencesDataSource userPreferencesDataSource, DeviceRepository deviceRepository,
      BluetoothRepository bluetoothRepository, CoroutineDispatcher ioDispatcher) {
    // The constructor's parameter order is network source, preferences source, device repository,
    // Bluetooth repository, then dispatcher.
    return new DefaultEqualizerRepository(networkDataSource, userPreferencesDataSource, deviceRepository, bluetoothRepository, ioDispatcher);
  }
}
