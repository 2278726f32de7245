/*
 * Supplies DynamicBluetoothRepository objects by pulling one DefaultBluetoothRepositoryImpl and
 * one QcyBluetoothRepository from their providers and passing both to the constructor. Callers
 * obtain the factory through create and then call get, or skip the providers by calling
 * newInstance.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DynamicBluetoothRepository_Factory implements Factory<DynamicBluetoothRepository> {
  private final Provider<DefaultBluetoothRepositoryImpl> defaultRepositoryProvider;

  private final Provider<QcyBluetoothRepository> qcyRepositoryProvider;

  private DynamicBluetoothRepository_Factory(
      Provider<DefaultBluetoothRepositoryImpl> defaultRepositoryProvider,
      Provider<QcyBluetoothRepository> qcyRepositoryProvider) {
    this.defaultRepositoryProvider = defaultRepositoryProvider;
    this.qcyRepositoryProvider = qcyRepositoryProvider;
  }

  @Override
  public DynamicBluetoothRepository get() {
    // Providers are resolved left to right, default before Qcy, and the pair goes straight to
    // newInstance; nothing is cached, so each call constructs a new instance.
    return newInstance(defaultRepositoryProvider.get(), qcyRepositoryProvider.get());
  }

  public static DynamicBluetoothRepository_Factory create(
      Provider<DefaultBluetoothRepositoryImpl> defaultRepositoryProvider,
      Provider<QcyBluetoothRepository> qcyRepositoryProvider) {
    return new DynamicBluetoothRepository_Factory(defaultRepositoryProvider, qcyRepositoryProvider);
  }

  public static DynamicBluetoothRepository newInstance(
      DefaultBluetoothRepositoryImpl defaultRepository, QcyBluetoothRepository qcyRepository) {
    return new DynamicBluetoothRepository(defaultRepository, qcyRepository);
  }
}
