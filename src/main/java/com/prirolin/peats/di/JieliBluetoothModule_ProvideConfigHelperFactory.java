/*
 * Dagger factory that creates a ConfigHelper from a Context through
 * JieliBluetoothModule.INSTANCE.provideConfigHelper. Its output is an input to both the BleManager
 * and SppManager factories in this package.
 */
package com.prirolin.peats.di;

import android.content.Context;

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class JieliBluetoothModule_ProvideConfigHelperFactory implements Factory<ConfigHelper> {
  private final Provider<Context> contextProvider;

  private JieliBluetoothModule_ProvideConfigHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigHelper get() {
    // The context provider and the module method are invoked on each get, so this factory keeps no
    // helper of its own.
    return provideConfigHelper(contextProvider.get());
  }

  public static JieliBluetoothModule_ProvideConfigHelperFactory create(
      Provider<Context> contextProvider) {
    return new JieliBluetoothModule_ProvideConfigHelperFactory(contextProvider);
  }

  public static ConfigHelper provideConfigHelper(Context context) {
    // A null result from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(JieliBluetoothModule.INSTANCE.provideConfigHelper(context));
  }
}
