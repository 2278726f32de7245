/*
 * Creates C30PatchUseCase objects around a DeviceRepository. create stores the repository provider
 * without resolving it. get resolves it and calls newInstance, which runs the constructor, so
 * every get returns a new use case bound to the repository the provider returns then.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class C30PatchUseCase_Factory implements Factory<C30PatchUseCase> {
  private final Provider<DeviceRepository> deviceRepoProvider;

  private C30PatchUseCase_Factory(Provider<DeviceRepository> deviceRepoProvider) {
    this.deviceRepoProvider = deviceRepoProvider;
  }

  @Override
  public C30PatchUseCase get() {
    return newInstance(deviceRepoProvider.get());
  }

  public static C30PatchUseCase_Factory create(Provider<DeviceRepository> deviceRepoProvider) {
    return new C30PatchUseCase_Factory(deviceRepoProvider);
  }

  public static C30PatchUseCase newInstance(DeviceRepository deviceRepo) {
    return new C30PatchUseCase(deviceRepo);
  }
}
