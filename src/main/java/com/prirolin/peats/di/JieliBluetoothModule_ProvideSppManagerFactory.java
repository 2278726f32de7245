/*
 * Dagger factory that builds an SppManager from a Context and a ConfigHelper through
 * JieliBluetoothModule.INSTANCE.provideSppManager. Its output feeds
 * JieliBluetoothModule_ProvideSendSppDataThreadFactory, and its inputs match those of the
 * BleManager factory. Each get resolves both providers and repeats the module call.
 */
package com.prirolin.peats.di;

import android.content.Context;

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;
import com.prirolin.peats.sdksource.jieli.ota.spp.SppManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class JieliBluetoothModule_ProvideSppManagerFactory implements Factory<SppManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private JieliBluetoothModule_ProvideSppManagerFactory(Provider<Context> contextProvider,
      Provider<ConfigHelper> configHelperProvider) {
    this.contextProvider = contextProvider;
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public SppManager get() {
    // The context is resolved first, then the config helper; no manager is cached here.
    return provideSppManager(contextProvider.get(), configHelperProvider.get());
  }

  public static JieliBluetoothModule_ProvideSppManagerFactory create(
      Provider<Context> contextProvider, Provider<ConfigHelper> configHelperProvider) {
    return new JieliBluetoothModule_ProvideSppManagerFactory(contextProvider, configHelperProvider);
  }

  public static SppManager provideSppManager(Context context, ConfigHelper configHelper) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(JieliBluetoothModule.INSTANCE.provideSppManager(context, configHelper));
  }
}
