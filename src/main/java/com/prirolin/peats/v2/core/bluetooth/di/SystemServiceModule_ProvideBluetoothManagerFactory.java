/*
 * Lets Dagger supply the BluetoothManager that SystemServiceModule provides: get() takes the
 * Context from the injected provider and passes it to the static provideBluetoothManager, which
 * can also be called directly with a Context.
 */
package com.prirolin.peats.v2.core.bluetooth.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SystemServiceModule_ProvideBluetoothManagerFactory implements Factory<BluetoothManager> {
  private final Provider<Context> contextProvider;

  private SystemServiceModule_ProvideBluetoothManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothManager get() {
    return provideBluetoothManager(contextProvider.get());
  }

  public static SystemServiceModule_ProvideBluetoothManagerFactory create(
      Provider<Context> contextProvider) {
    return new SystemServiceModule_ProvideBluetoothManagerFactory(contextProvider);
  }

  public static BluetoothManager provideBluetoothManager(Context context) {
    // checkNotNullFromProvides throws if the module returns null, so no caller ever receives a
    // null manager.
    return Preconditions.checkNotNullFromProvides(SystemServiceModule.INSTANCE.provideBluetoothManager(context));
  }
}
