/*
 * Supplies PaDatabase by resolving an Android Context and passing it to DatabaseModule's
 * providePaDatabase. The static method of the same name wraps that call in a non-null check.
 */
package com.prirolin.peats.v2.core.database.di;

import android.content.Context;

import com.prirolin.peats.v2.core.database.PaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePaDatabaseFactory implements Factory<PaDatabase> {
  private final Provider<Context> contextProvider;

  private DatabaseModule_ProvidePaDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PaDatabase get() {
    // A new call into the module happens on every get, and nothing here caches the database, so
    // any sharing must come from how this binding is scoped.
    return providePaDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvidePaDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvidePaDatabaseFactory(contextProvider);
  }

  public static PaDatabase providePaDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePaDatabase(context));
  }
}
