/*
 * Produces CreateCustomizeEqualizerUseCase objects from an equalizer repository, a device
 * repository and an EqualizerResourceProvider, each reached through its own provider. create is
 * the only entry point because the constructor is private. newInstance is the single place that
 * calls the use case constructor.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateCustomizeEqualizerUseCase_Factory implements Factory<CreateCustomizeEqualizerUseCase> {
  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Yields an EqualizerResourceProvider. Which implementation arrives is decided by the binding
   * behind this provider, not by this factory.
   */
  private final Provider<EqualizerResourceProvider> resourceProvider;

  private CreateCustomizeEqualizerUseCase_Factory(
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<EqualizerResourceProvider> resourceProvider) {
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public CreateCustomizeEqualizerUseCase get() {
    // Resolves all three providers on every call, so each get returns a new use case.
    return newInstance(equalizerRepositoryProvider.get(), deviceRepositoryProvider.get(), resourceProvider.get());
  }

  public static CreateCustomizeEqualizerUseCase_Factory create(
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<EqualizerResourceProvider> resourceProvider) {
    return new CreateCustomizeEqualizerUseCase_Factory(equalizerRepositoryProvider, deviceRepositoryProvider, resourceProvider);
  }

  public static CreateCustomizeEqualizerUseCase newInstance(
      EqualizerRepository equalizerRepository, DeviceRepository deviceRepository,
      EqualizerResourceProvider resourceProvider) {
    return new CreateCustomizeEqualizerUseCase(equalizerRepository, deviceRepository, resourceProvider);
  }
}
