/*
 * Puts DualDeviceViewModel into two Dagger map multibindings under one lazy class key, which names
 * the class by a string rather than a Class object.
 */
package com.prirolin.peats.v2.feature.dualdevice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DualDeviceViewModel_HiltModules {
  private DualDeviceViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DualDeviceViewModel.class)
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
    @LazyClassKey(DualDeviceViewModel.class)
    public abstract ViewModel binds(DualDeviceViewModel vm);
  }
}
