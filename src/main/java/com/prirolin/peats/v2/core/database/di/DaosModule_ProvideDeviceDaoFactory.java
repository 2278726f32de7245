/*
 * Supplies DeviceDao by resolving PaDatabase from its provider and handing it to DaosModule's
 * provideDeviceDao. The static provideDeviceDao method adds a non-null check around that module
 * call.
 */
package com.prirolin.peats.v2.core.database.di;

import com.prirolin.peats.v2.core.database.PaDatabase;
import com.prirolin.peats.v2.core.database.dao.DeviceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaosModule_ProvideDeviceDaoFactory implements Factory<DeviceDao> {
  private final Provider<PaDatabase> databaseProvider;

  private DaosModule_ProvideDeviceDaoFactory(Provider<PaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DeviceDao get() {
    return provideDeviceDao(databaseProvider.get());
  }

  public static DaosModule_ProvideDeviceDaoFactory create(Provider<PaDatabase> databaseProvider) {
    return new DaosModule_ProvideDeviceDaoFactory(databaseProvider);
  }

  public static DeviceDao provideDeviceDao(PaDatabase database) {
    // If the module returns null, the check throws at once, so consumers never receive a null
    // DeviceDao from this path.
    return Preconditions.checkNotNullFromProvides(DaosModule.INSTANCE.provideDeviceDao(database));
  }
}
