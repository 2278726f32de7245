/*
 * Declares two Dagger modules that use the same LazyClassKey for FindHeadphoneViewModel.
 * BindsModule adds the view model to a map of ViewModel bindings, and KeyModule adds a true value
 * under the same key to a map of booleans, so the two maps line up by class.
 */
package com.prirolin.peats.v2.feature.findheadphones;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FindHeadphoneViewModel_HiltModules {
  private FindHeadphoneViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // Binds FindHeadphoneViewModel to disambiguate ViewModels

    @Binds
    @IntoMap
    @LazyClassKey(FindHeadphoneViewModel.class)
    public abstract ViewModel binds(FindHeadphoneViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    // Provides LazyClassKey for FindHeadphoneViewModel for disambiguating ViewModels

    @Provides
    @IntoMap
    @LazyClassKey(FindHeadphoneViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
