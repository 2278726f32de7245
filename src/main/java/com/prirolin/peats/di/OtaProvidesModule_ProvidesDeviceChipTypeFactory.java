/*
 * Dagger factory that derives a DeviceChipType from a DeviceDao through
 * OtaProvidesModule.INSTANCE.providesDeviceChipType. Each get resolves the DAO and calls the
 * module again, so the chip type reflects whatever the module reads at that moment.
 */
package com.prirolin.peats.di;

import com.prirolin.peats.v2.core.database.dao.DeviceDao;
import com.prirolin.peats.v2.core.model.data.DeviceChipType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OtaProvidesModule_ProvidesDeviceChipTypeFactory implements Factory<DeviceChipType> {
  /**
   * Despite its name, this field provides the DeviceDao, not a device.
   */
  private final Provider<DeviceDao> deviceProvider;

  private OtaProvidesModule_ProvidesDeviceChipTypeFactory(Provider<DeviceDao> deviceProvider) {
    this.deviceProvider = deviceProvider;
  }

  @Override
  public DeviceChipType get() {
    // No chip type is stored; every call repeats the module lookup.
    return providesDeviceChipType(deviceProvider.get());
  }

  public static OtaProvidesModule_ProvidesDeviceChipTypeFactory create(
      Provider<DeviceDao> deviceProvider) {
    return new OtaProvidesModule_ProvidesDeviceChipTypeFactory(deviceProvider);
  }

  public static DeviceChipType providesDeviceChipType(DeviceDao device) {
    // Throws a NullPointerException if the module returns no chip type.
    return Preconditions.checkNotNullFromProvides(OtaProvidesModule.INSTANCE.providesDeviceChipType(device));
  }
}
