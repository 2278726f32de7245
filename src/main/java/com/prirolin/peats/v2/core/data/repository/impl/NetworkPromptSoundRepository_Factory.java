/*
 * Builds NetworkPromptSoundRepository objects from two providers, one for a NetworkDataSource and
 * one for a DeviceRepository, which get resolves and passes to the repository constructor through
 * newInstance.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkPromptSoundRepository_Factory implements Factory<NetworkPromptSoundRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private NetworkPromptSoundRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public NetworkPromptSoundRepository get() {
    // The data source is resolved before the device repository, and a fresh repository is built on
    // every call, so nothing here ties successive results to one object.
    return newInstance(networkDataSourceProvider.get(), deviceRepositoryProvider.get());
  }

  public static NetworkPromptSoundRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new NetworkPromptSoundRepository_Factory(networkDataSourceProvider, deviceRepositoryProvider);
  }

  /**
   * Parameter order matches both the repository constructor and the create signature.
   */
  public static NetworkPromptSoundRepository newInstance(NetworkDataSource networkDataSource,
      DeviceRepository deviceRepository) {
    return new NetworkPromptSoundRepository(networkDataSource, deviceRepository);
  }
}
