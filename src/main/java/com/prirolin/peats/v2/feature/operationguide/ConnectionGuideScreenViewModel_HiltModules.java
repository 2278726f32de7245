/*
 * Registers ConnectionGuideScreenViewModel in two Dagger map multibindings under the same lazy
 * class key. KeyModule adds a true marker to a map of Boolean, and BindsModule adds the instance
 * itself as a ViewModel, so the shared key links the two entries.
 */
package com.prirolin.peats.v2.feature.operationguide;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConnectionGuideScreenViewModel_HiltModules {
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConnectionGuideScreenViewModel.class)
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
    @LazyClassKey(ConnectionGuideScreenViewModel.class)
    public abstract ViewModel binds(ConnectionGuideScreenViewModel vm);
  }

  private ConnectionGuideScreenViewModel_HiltModules() {
  }
}
