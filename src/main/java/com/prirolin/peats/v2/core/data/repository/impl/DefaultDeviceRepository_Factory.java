/*
 * Builds DefaultDeviceRepository for Dagger from nine dependencies. Five are DAOs for local
 * storage, and the rest are the network data source, the BluetoothRepository binding, a kotlinx
 * Json instance and a CoroutineDispatcher. Every dependency is held as a Provider that create()
 * sets once. get() resolves all nine again on each call and hands them to newInstance, so every
 * repository built gets its own round of resolution.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.database.dao.BatteryDao;
import com.prirolin.peats.v2.core.database.dao.DeviceDao;
import com.prirolin.peats.v2.core.database.dao.FeatureDao;
import com.prirolin.peats.v2.core.database.dao.ProductDao;
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.Json;

public final class DefaultDeviceRepository_Factory implements Factory<DefaultDeviceRepository> {
  private final Provider<DeviceDao> deviceDaoProvider;

  private final Provider<SpDeviceDao> spDeviceDaoProvider;

  private final Provider<ProductDao> productDaoProvider;

  private final Provider<FeatureDao> featureDaoProvider;

  private final Provider<BatteryDao> batteryDaoProvider;

  private final Provider<NetworkDataSource> networkDataSourceProvider;

  /**
   * Typed to the BluetoothRepository interface, so the concrete object passed in is whatever the
   * graph binds to that type.
   */
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  /**
   * The Json instance is passed through unchanged, and its configuration comes from the module
   * that binds Json.
   */
  private final Provider<Json> jsonProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DefaultDeviceRepository_Factory(Provider<DeviceDao> deviceDaoProvider,
      Provider<SpDeviceDao> spDeviceDaoProvider, Provider<ProductDao> productDaoProvider,
      Provider<FeatureDao> featureDaoProvider, Provider<BatteryDao> batteryDaoProvider,
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider, Provider<Json> jsonProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.deviceDaoProvider = deviceDaoProvider;
    this.spDeviceDaoProvider = spDeviceDaoProvider;
    this.productDaoProvider = productDaoProvider;
    this.featureDaoProvider = featureDaoProvider;
    this.batteryDaoProvider = batteryDaoProvider;
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.jsonProvider = jsonProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultDeviceRepository get() {
    // The nine providers are resolved left to right in this order, which must match newInstance's
    // parameters. All nine types differ, so a misordered pair, for example swapping DeviceDao and
    // SpDeviceDao, is rejected at compile time instead of silently mixing stores.
    return newInstance(deviceDaoProvider.get(), spDeviceDaoProvider.get(), productDaoProvider.get(), featureDaoProvider.get(), batteryDaoProvider.get(), networkDataSourceProvider.get(), bluetoothRepositoryProvider.get(), jsonProvider.get(), ioDispatcherProvider.get());
  }

  public static DefaultDeviceRepository_Factory create(Provider<DeviceDao> deviceDaoProvider,
      Provider<SpDeviceDao> spDeviceDaoProvider, Provider<ProductDao> productDaoProvider,
      Provider<FeatureDao> featureDaoProvider, Provider<BatteryDao> batteryDaoProvider,
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider, Provider<Json> jsonProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultDeviceRepository_Factory(deviceDaoProvider, spDeviceDaoProvider, productDaoProvider, featureDaoProvider, batteryDaoProvider, networkDataSourceProvider, bluetoothRepositoryProvider, jsonProvider, ioDispatcherProvider);
  }

  /**
   * get() uses this static wrapper around the constructor, and a direct caller must supply all
   * nine arguments itself.
   */
  public static DefaultDeviceRepository newInstance(DeviceDao deviceDao, SpDeviceDao spDeviceDao,
      ProductDao productDao, FeatureDao featureDao, BatteryDao batteryDao,
      NetworkDataSource networkDataSource, BluetoothRepository bluetoothRepository, Json json,
      CoroutineDispatcher ioDispatcher) {
    return new DefaultDeviceRepository(deviceDao, spDeviceDao, productDao, featureDao, batteryDao, networkDataSource, bluetoothRepository, json, ioDispatcher);
  }
}
