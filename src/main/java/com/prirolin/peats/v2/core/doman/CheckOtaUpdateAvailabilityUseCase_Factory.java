/*
 * Creates CheckOtaUpdateAvailabilityUseCase objects from a FirmwareRepository, a DeviceRepository
 * and a UserDataRepository. create stores the three providers. get resolves them in that order and
 * hands them to newInstance, which calls the constructor, so each call yields a new use case.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.FirmwareRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckOtaUpdateAvailabilityUseCase_Factory implements Factory<CheckOtaUpdateAvailabilityUseCase> {
  // The field name says ota while its type is FirmwareRepository. The type decides what is
  // injected, and it fills the constructor's first argument.
  private final Provider<FirmwareRepository> otaRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private CheckOtaUpdateAvailabilityUseCase_Factory(
      Provider<FirmwareRepository> otaRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public CheckOtaUpdateAvailabilityUseCase get() {
    // The providers are resolved again on every get, so each use case receives the repositories
    // the graph hands out at that moment.
    return newInstance(otaRepositoryProvider.get(), deviceRepositoryProvider.get(), userDataRepositoryProvider.get());
  }

  public static CheckOtaUpdateAvailabilityUseCase_Factory create(
      Provider<FirmwareRepository> otaRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new CheckOtaUpdateAvailabilityUseCase_Factory(otaRepositoryProvider, deviceRepositoryProvider, userDataRepositoryProvider);
  }

  public static CheckOtaUpdateAvailabilityUseCase newInstance(FirmwareRepository otaRepository,
      DeviceRepository deviceRepository, UserDataRepository userDataRepository) {
    // The argument order is firmware, then device, then user data repository, and it must match
    // the constructor. All three types differ, so a misordered call fails to compile.
    return new CheckOtaUpdateAvailabilityUseCase(otaRepository, deviceRepository, userDataRepository);
  }
}
