/*
 * Builds CoveProDydDynamicBassUseCase objects from five dependency providers: equalizer, device,
 * Bluetooth and preferences repositories plus a coroutine dispatcher. create stores the providers
 * without resolving them. Each get call resolves all five and hands them to newInstance, which
 * runs the use case constructor. The factory holds no state beyond its five final provider
 * references, so it can be called any number of times.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;
import com.prirolin.peats.v2.core.data.repository.PreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoveProDydDynamicBassUseCase_Factory implements Factory<CoveProDydDynamicBassUseCase> {
  private final Provider<EqualizerRepository> eqRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private CoveProDydDynamicBassUseCase_Factory(
      Provider<EqualizerRepository> eqRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.eqRepositoryProvider = eqRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoveProDydDynamicBassUseCase get() {
    // Reads every provider once per call, in constructor parameter order, so each get returns a
    // freshly built use case. Whether the repositories behind it are shared between calls is left
    // to their own providers.
    return newInstance(eqRepositoryProvider.get(), deviceRepositoryProvider.get(), bluetoothRepositoryProvider.get(), preferencesRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to build the factory. Providers are stored
   * as given with no null check, so a null provider throws NullPointerException only when get
   * runs.
   */
  public static CoveProDydDynamicBassUseCase_Factory create(
      Provider<EqualizerRepository> eqRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CoveProDydDynamicBassUseCase_Factory(eqRepositoryProvider, deviceRepositoryProvider, bluetoothRepositoryProvider, preferencesRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Constructs the use case from dependencies that are already resolved, bypassing the providers.
   * get also goes through here, so a change to the constructor's parameter order has to be
   * reflected in this argument list.
   */
  public static CoveProDydDynamicBassUseCase newInstance(EqualizerRepository eqRepository,
      DeviceRepository deviceRepository, BluetoothRepository bluetoothRepository,
      PreferencesRepository preferencesRepository, CoroutineDispatcher ioDispatcher) {
    return new CoveProDydDynamicBassUseCase(eqRepository, deviceRepository, bluetoothRepository, preferencesRepository, ioDispatcher);
  }
}
