/*
 * Dagger factory that obtains an IOtaUpgrade by passing an OtaUpgradeFactory, as built by
 * OtaUpgradeFactory_Factory, to OtaProvidesModule.INSTANCE.provideIOtaUpgrade. The factory leaves
 * the choice of implementation entirely to that module method.
 */
package com.prirolin.peats.di;

import com.prirolin.peats.ota.IOtaUpgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OtaProvidesModule_ProvideIOtaUpgradeFactory implements Factory<IOtaUpgrade> {
  private final Provider<OtaUpgradeFactory> factoryProvider;

  private OtaProvidesModule_ProvideIOtaUpgradeFactory(Provider<OtaUpgradeFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public IOtaUpgrade get() {
    // The OtaUpgradeFactory is fetched again on every get before the module call.
    return provideIOtaUpgrade(factoryProvider.get());
  }

  public static OtaProvidesModule_ProvideIOtaUpgradeFactory create(
      Provider<OtaUpgradeFactory> factoryProvider) {
    return new OtaProvidesModule_ProvideIOtaUpgradeFactory(factoryProvider);
  }

  public static IOtaUpgrade provideIOtaUpgrade(OtaUpgradeFactory factory) {
    // A null upgrade object from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(OtaProvidesModule.INSTANCE.provideIOtaUpgrade(factory));
  }
}
