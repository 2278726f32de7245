/*
 * Builds CustomGesturesViewModel instances from three providers for the dependency-injection
 * graph. create stores the providers. get pulls a value from each provider on every call and
 * passes them to newInstance, which calls the constructor.
 */
package com.prirolin.peats.v2.feature.customgestures;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomGesturesViewModel_Factory implements Factory<CustomGesturesViewModel> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<BluetoothRepository> btRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private CustomGesturesViewModel_Factory(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> btRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.btRepositoryProvider = btRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CustomGesturesViewModel get() {
    // Each call reads the providers again, so every call yields a new view model built from
    // whatever the providers return at that moment.
    return newInstance(deviceRepositoryProvider.get(), btRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static CustomGesturesViewModel_Factory create(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> btRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CustomGesturesViewModel_Factory(deviceRepositoryProvider, btRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * The argument order must match the constructor: device repository, Bluetooth repository, then
   * dispatcher.
   */
  public static CustomGesturesViewModel newInstance(DeviceRepository deviceRepository, BluetoothRepository btRepository, CoroutineDispatcher ioDispatcher) {
    return new CustomGesturesViewModel(deviceRepository, btRepository, ioDispatcher);
  }
}
