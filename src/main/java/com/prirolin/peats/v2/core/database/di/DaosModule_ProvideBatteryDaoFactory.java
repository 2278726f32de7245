/*
 * Supplies BatteryDao by asking DaosModule's single instance to derive it from a PaDatabase
 * obtained on demand. get resolves the database and calls provideBatteryDao, which wraps the
 * module call in a non-null check.
 */
package com.prirolin.peats.v2.core.database.di;

import com.prirolin.peats.v2.core.database.PaDatabase;
import com.prirolin.peats.v2.core.database.dao.BatteryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaosModule_ProvideBatteryDaoFactory implements Factory<BatteryDao> {
  private final Provider<PaDatabase> databaseProvider;

  private DaosModule_ProvideBatteryDaoFactory(Provider<PaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BatteryDao get() {
    return provideBatteryDao(databaseProvider.get());
  }

  public static DaosModule_ProvideBatteryDaoFactory create(Provider<PaDatabase> databaseProvider) {
    return new DaosModule_ProvideBatteryDaoFactory(databaseProvider);
  }

  public static BatteryDao provideBatteryDao(PaDatabase database) {
    // A null from the module method fails here immediately instead of reaching injection sites as
    // a null DAO.
    return Preconditions.checkNotNullFromProvides(DaosModule.INSTANCE.provideBatteryDao(database));
  }
}
