/*
 * Registers OtaUpgradeViewModel in two Dagger map multibindings under one lazy class key.
 * KeyModule adds a true marker to a Boolean map and BindsModule adds the bound instance to a
 * ViewModel map, so the shared key links the two entries.
 */
package com.prirolin.peats.v2.feature.otaupgrade;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OtaUpgradeViewModel_HiltModules {
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OtaUpgradeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OtaUpgradeViewModel.class)
    public abstract ViewModel binds(OtaUpgradeViewModel vm);
  }

  private OtaUpgradeViewModel_HiltModules() {
  }
}
