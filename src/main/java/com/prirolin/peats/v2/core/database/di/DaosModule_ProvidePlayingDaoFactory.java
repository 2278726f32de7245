/*
 * Supplies PlayingDao by resolving PaDatabase and passing it to DaosModule's providePlayingDao
 * through the static method of the same name. That static method also checks that the module never
 * returns null.
 */
package com.prirolin.peats.v2.core.database.di;

import com.prirolin.peats.v2.core.database.PaDatabase;
import com.prirolin.peats.v2.core.database.dao.PlayingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaosModule_ProvidePlayingDaoFactory implements Factory<PlayingDao> {
  private final Provider<PaDatabase> databaseProvider;

  private DaosModule_ProvidePlayingDaoFactory(Provider<PaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlayingDao get() {
    // The database provider is consulted again on every call, so whether the DAO is shared depends
    // on how that provider and this binding are scoped.
    return providePlayingDao(databaseProvider.get());
  }

  public static DaosModule_ProvidePlayingDaoFactory create(Provider<PaDatabase> databaseProvider) {
    return new DaosModule_ProvidePlayingDaoFactory(databaseProvider);
  }

  public static PlayingDao providePlayingDao(PaDatabase database) {
    return Preconditions.checkNotNullFromProvides(DaosModule.INSTANCE.providePlayingDao(database));
  }
}
