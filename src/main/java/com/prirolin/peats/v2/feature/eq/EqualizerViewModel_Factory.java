/*
 * Builds EqualizerViewModel for Dagger from four dependencies: the equalizer, user data and device
 * repositories plus CoveProDydDynamicBassUseCase. create() keeps one provider per dependency, and
 * get() pulls a value from each and hands them to newInstance(), which calls the constructor.
 */
package com.prirolin.peats.v2.feature.eq;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each field holds a provider rather than a value, so no dependency is resolved until get() runs.
 */
public final class EqualizerViewModel_Factory implements Factory<EqualizerViewModel> {
  private final Provider<EqualizerRepository> eqRepoProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider;

  /**
   * Private, so use create(), which takes the providers in the same order as this constructor.
   */
  private EqualizerViewModel_Factory(Provider<EqualizerRepository> eqRepoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider) {
    this.eqRepoProvider = eqRepoProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.coveProDydDynamicBassUseCaseProvider = coveProDydDynamicBassUseCaseProvider;
  }

  @Override
  public EqualizerViewModel get() {
    // Providers are called left to right in constructor order, and each call asks all four again,
    // so whether view models share them depends on the bindings' scopes.
    return newInstance(eqRepoProvider.get(), userDataRepositoryProvider.get(), deviceRepositoryProvider.get(), coveProDydDynamicBassUseCaseProvider.get());
  }

  public static EqualizerViewModel_Factory create(Provider<EqualizerRepository> eqRepoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider) {
    return new EqualizerViewModel_Factory(eqRepoProvider, userDataRepositoryProvider, deviceRepositoryProvider, coveProDydDynamicBassUseCaseProvider);
  }

  /**
   * Builds the view model straight from ready dependencies with no providers involved; the
   * argument order must match the constructor.
   */
  public static EqualizerViewModel newInstance(EqualizerRepository eqRepo,
      UserDataRepository userDataRepository, DeviceRepository deviceRepository,
      CoveProDydDynamicBassUseCase coveProDydDynamicBassUseCase) {
    return new EqualizerViewModel(eqRepo, userDataRepository, deviceRepository, coveProDydDynamicBassUseCase);
  }
}
