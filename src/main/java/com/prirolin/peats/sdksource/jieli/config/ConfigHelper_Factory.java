/*
 * Supplies ConfigHelper objects to Dagger: create wraps a Context provider, and each get call
 * reads a Context from it and hands it to newInstance, which constructs the helper.
 */
package com.prirolin.peats.sdksource.jieli.config;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigHelper_Factory implements Factory<ConfigHelper> {
  private final Provider<Context> contextProvider;

  private ConfigHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigHelper get() {
    return newInstance(contextProvider.get());
  }

  public static ConfigHelper_Factory create(Provider<Context> contextProvider) {
    return new ConfigHelper_Factory(contextProvider);
  }

  public static ConfigHelper newInstance(Context context) {
    return new ConfigHelper(context);
  }
}
