/*
 * Dagger factory that supplies a BluetoothConnectionMonitor by passing a ConnectionDeviceUseCase
 * and a CoroutineScope to BluetoothMonitoringModule.INSTANCE.provideConnectionMonitor. The graph
 * obtains the factory through create with two providers. Each get resolves both providers and runs
 * the module method again, so this class never caches a monitor. The static
 * provideConnectionMonitor can also be called directly with ready arguments and applies the same
 * null check.
 */
package com.prirolin.peats.di;

import com.prirolin.peats.monitor.BluetoothConnectionMonitor;
import com.prirolin.peats.v2.core.doman.ConnectionDeviceUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class BluetoothMonitoringModule_ProvideConnectionMonitorFactory implements Factory<BluetoothConnectionMonitor> {
  private final Provider<ConnectionDeviceUseCase> connectionDeviceUseCaseProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private BluetoothMonitoringModule_ProvideConnectionMonitorFactory(
      Provider<ConnectionDeviceUseCase> connectionDeviceUseCaseProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.connectionDeviceUseCaseProvider = connectionDeviceUseCaseProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public BluetoothConnectionMonitor get() {
    // Both providers are resolved on every call, in argument order: the use case first, then the
    // scope.
    return provideConnectionMonitor(connectionDeviceUseCaseProvider.get(), applicationScopeProvider.get());
  }

  public static BluetoothMonitoringModule_ProvideConnectionMonitorFactory create(
      Provider<ConnectionDeviceUseCase> connectionDeviceUseCaseProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new BluetoothMonitoringModule_ProvideConnectionMonitorFactory(connectionDeviceUseCaseProvider, applicationScopeProvider);
  }

  public static BluetoothConnectionMonitor provideConnectionMonitor(
      ConnectionDeviceUseCase connectionDeviceUseCase, CoroutineScope applicationScope) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // caller never receives a null monitor.
    return Preconditions.checkNotNullFromProvides(BluetoothMonitoringModule.INSTANCE.provideConnectionMonitor(connectionDeviceUseCase, applicationScope));
  }
}
