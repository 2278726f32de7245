/*
 * Builds DeleteHistoryDeviceUseCase from one DeviceRepository provider: create keeps the provider,
 * and get resolves it and passes the repository to newInstance.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteHistoryDeviceUseCase_Factory implements Factory<DeleteHistoryDeviceUseCase> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private DeleteHistoryDeviceUseCase_Factory(Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public DeleteHistoryDeviceUseCase get() {
    // Fetches the repository anew on each call, so the factory itself never holds a repository
    // reference between calls.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static DeleteHistoryDeviceUseCase_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new DeleteHistoryDeviceUseCase_Factory(deviceRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the use case without going through a
   * provider.
   */
  public static DeleteHistoryDeviceUseCase newInstance(DeviceRepository deviceRepository) {
    return new DeleteHistoryDeviceUseCase(deviceRepository);
  }
}
