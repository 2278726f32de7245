/*
 * Registers CustomerServiceViewModel in two Dagger multibinding maps, both under the same
 * LazyClassKey for that class. BindsModule maps the key to the view model instance typed as
 * ViewModel, and KeyModule maps the same key to true.
 */
package com.prirolin.peats.v2.feature.customerservice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomerServiceViewModel_HiltModules {
  private CustomerServiceViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CustomerServiceViewModel.class)
    public abstract ViewModel binds(CustomerServiceViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomerServiceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
