/*
 * Builds SimplePreferencesDataSource objects from an Android Context. create wraps a Context
 * provider, and each get call fetches a Context and passes it to newInstance, which calls the
 * constructor directly. Every get therefore yields a new object. newInstance can also be called on
 * its own with a Context the caller already holds.
 */
package com.prirolin.peats.v2.core.datastore.user;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SimplePreferencesDataSource_Factory implements Factory<SimplePreferencesDataSource> {
  private final Provider<Context> contextProvider;

  private SimplePreferencesDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SimplePreferencesDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static SimplePreferencesDataSource_Factory create(Provider<Context> contextProvider) {
    return new SimplePreferencesDataSource_Factory(contextProvider);
  }

  public static SimplePreferencesDataSource newInstance(Context context) {
    return new SimplePreferencesDataSource(context);
  }
}
