/*
 * Exposes the BluetoothRepository binding from BluetoothModule as a Dagger Factory. A
 * DynamicBluetoothRepository from the stored provider is handed to the module's
 * providesBluetoothRepository, and whatever that method returns becomes the BluetoothRepository
 * that callers receive.
 */
package com.prirolin.peats.v2.core.data.di;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.impl.DynamicBluetoothRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BluetoothModule_ProvidesBluetoothRepositoryFactory implements Factory<BluetoothRepository> {
  private final Provider<DynamicBluetoothRepository> dynamicRepositoryProvider;

  private BluetoothModule_ProvidesBluetoothRepositoryFactory(
      Provider<DynamicBluetoothRepository> dynamicRepositoryProvider) {
    this.dynamicRepositoryProvider = dynamicRepositoryProvider;
  }

  @Override
  public BluetoothRepository get() {
    return providesBluetoothRepository(dynamicRepositoryProvider.get());
  }

  public static BluetoothModule_ProvidesBluetoothRepositoryFactory create(
      Provider<DynamicBluetoothRepository> dynamicRepositoryProvider) {
    return new BluetoothModule_ProvidesBluetoothRepositoryFactory(dynamicRepositoryProvider);
  }

  public static BluetoothRepository providesBluetoothRepository(
      DynamicBluetoothRepository dynamicRepository) {
    // The module is reached through its INSTANCE singleton, and the null check turns a null return
    // into an immediate NullPointerException at injection time.
    return Preconditions.checkNotNullFromProvides(BluetoothModule.INSTANCE.providesBluetoothRepository(dynamicRepository));
  }
}
