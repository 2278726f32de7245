/*
 * Supplies FeatureDao from DaosModule's single instance, using a PaDatabase resolved on each get.
 * The static provideFeatureDao method performs the module call and applies the non-null check, and
 * get simply delegates to it.
 */
package com.prirolin.peats.v2.core.database.di;

import com.prirolin.peats.v2.core.database.PaDatabase;
import com.prirolin.peats.v2.core.database.dao.FeatureDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaosModule_ProvideFeatureDaoFactory implements Factory<FeatureDao> {
  private final Provider<PaDatabase> databaseProvider;

  private DaosModule_ProvideFeatureDaoFactory(Provider<PaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FeatureDao get() {
    return provideFeatureDao(databaseProvider.get());
  }

  public static DaosModule_ProvideFeatureDaoFactory create(Provider<PaDatabase> databaseProvider) {
    return new DaosModule_ProvideFeatureDaoFactory(databaseProvider);
  }

  public static FeatureDao provideFeatureDao(PaDatabase database) {
    // The precondition turns a null module result into an immediate failure instead of a null
    // dependency handed to consumers.
    return Preconditions.checkNotNullFromProvides(DaosModule.INSTANCE.provideFeatureDao(database));
  }
}
