/*
 * Supplies ProductDao by resolving PaDatabase and passing it to DaosModule's provideProductDao.
 * The static provideProductDao method is the single place where the module call is made and its
 * result is checked for null.
 */
package com.prirolin.peats.v2.core.database.di;

import com.prirolin.peats.v2.core.database.PaDatabase;
import com.prirolin.peats.v2.core.database.dao.ProductDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaosModule_ProvideProductDaoFactory implements Factory<ProductDao> {
  private final Provider<PaDatabase> databaseProvider;

  private DaosModule_ProvideProductDaoFactory(Provider<PaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ProductDao get() {
    return provideProductDao(databaseProvider.get());
  }

  public static DaosModule_ProvideProductDaoFactory create(Provider<PaDatabase> databaseProvider) {
    return new DaosModule_ProvideProductDaoFactory(databaseProvider);
  }

  public static ProductDao provideProductDao(PaDatabase database) {
    // A null result throws here immediately, before it can be injected anywhere as a null
    // ProductDao.
    return Preconditions.checkNotNullFromProvides(DaosModule.INSTANCE.provideProductDao(database));
  }
}
