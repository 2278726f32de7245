/*
 * Builds SealDetectionViewModel instances for Dagger from one SealDetectionRepository provider and
 * one DeviceRepository provider. create() wraps the two providers once. Each get() then reads both
 * providers and hands the repositories to newInstance, which calls the constructor, so every get()
 * returns a new view model. newInstance also serves callers that already hold the repositories.
 */
package com.prirolin.peats.v2.feature.sealdetection;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.SealDetectionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SealDetectionViewModel_Factory implements Factory<SealDetectionViewModel> {
  private final Provider<SealDetectionRepository> sealDetectionRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private SealDetectionViewModel_Factory(Provider<SealDetectionRepository> sealDetectionRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.sealDetectionRepositoryProvider = sealDetectionRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public SealDetectionViewModel get() {
    // Providers are read here, not in the constructor, so the repositories are only requested when
    // a view model is.
    return newInstance(sealDetectionRepositoryProvider.get(), deviceRepositoryProvider.get());
  }

  public static SealDetectionViewModel_Factory create(Provider<SealDetectionRepository> sealDetectionRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new SealDetectionViewModel_Factory(sealDetectionRepositoryProvider, deviceRepositoryProvider);
  }

  public static SealDetectionViewModel newInstance(SealDetectionRepository sealDetectionRepository, DeviceRepository deviceRepository) {
    return new SealDetectionViewModel(sealDetectionRepository, deviceRepository);
  }
}
