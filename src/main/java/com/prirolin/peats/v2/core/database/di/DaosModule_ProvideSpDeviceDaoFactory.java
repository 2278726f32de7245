/*
 * Supplies SpDeviceDao from DaosModule, using a PaDatabase resolved on each get. create only wraps
 * the provider, and the static provideSpDeviceDao method performs the module call and rejects a
 * null result.
 */
package com.prirolin.peats.v2.core.database.di;

import com.prirolin.peats.v2.core.database.PaDatabase;
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaosModule_ProvideSpDeviceDaoFactory implements Factory<SpDeviceDao> {
  private final Provider<PaDatabase> databaseProvider;

  private DaosModule_ProvideSpDeviceDaoFactory(Provider<PaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SpDeviceDao get() {
    return provideSpDeviceDao(databaseProvider.get());
  }

  public static DaosModule_ProvideSpDeviceDaoFactory create(
      Provider<PaDatabase> databaseProvider) {
    return new DaosModule_ProvideSpDeviceDaoFactory(databaseProvider);
  }

  public static SpDeviceDao provideSpDeviceDao(PaDatabase database) {
    // If the module method returns null, the check throws immediately, so callers of this static
    // method never see a null SpDeviceDao.
    return Preconditions.checkNotNullFromProvides(DaosModule.INSTANCE.provideSpDeviceDao(database));
  }
}
