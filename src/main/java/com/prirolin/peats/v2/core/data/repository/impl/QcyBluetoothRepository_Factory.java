/*
 * Builds QcyBluetoothRepository from six providers: a Bluetooth data source, a Bluetooth device
 * manager, a coroutine dispatcher, an Android Context, a coroutine scope and a DeviceDao. create
 * stores the providers, and get resolves all six in constructor order and passes them to
 * newInstance, which calls the constructor. The dispatcher, scope and context are plain types
 * here, so which concrete instances arrive depends on the bindings that feed these providers, not
 * on this class.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import android.content.Context;

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource;
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager;
import com.prirolin.peats.v2.core.database.dao.DeviceDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class QcyBluetoothRepository_Factory implements Factory<QcyBluetoothRepository> {
  private final Provider<BluetoothDataSource> bluetoothDataSourceProvider;

  private final Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider;

  /**
   * Typed only as CoroutineDispatcher, so the binding graph, not this class, decides which
   * dispatcher is actually supplied.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<DeviceDao> deviceDaoProvider;

  private QcyBluetoothRepository_Factory(
      Provider<BluetoothDataSource> bluetoothDataSourceProvider,
      Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> appContextProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DeviceDao> deviceDaoProvider) {
    this.bluetoothDataSourceProvider = bluetoothDataSourceProvider;
    this.bluetoothDeviceManagerProvider = bluetoothDeviceManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.appContextProvider = appContextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.deviceDaoProvider = deviceDaoProvider;
  }

  @Override
  public QcyBluetoothRepository get() {
    // All six providers are resolved on every call, left to right, before the constructor runs, so
    // if any lookup throws, no repository is created.
    return newInstance(bluetoothDataSourceProvider.get(), bluetoothDeviceManagerProvider.get(), ioDispatcherProvider.get(), appContextProvider.get(), coroutineScopeProvider.get(), deviceDaoProvider.get());
  }

  public static QcyBluetoothRepository_Factory create(
      Provider<BluetoothDataSource> bluetoothDataSourceProvider,
      Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> appContextProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DeviceDao> deviceDaoProvider) {
    return new QcyBluetoothRepository_Factory(bluetoothDataSourceProvider, bluetoothDeviceManagerProvider, ioDispatcherProvider, appContextProvider, coroutineScopeProvider, deviceDaoProvider);
  }

  /**
   * The parameter order mirrors the constructor exactly, and the six types are distinct, so a
   * misordered call fails to compile instead of passing the wrong dependency.
   */
  public static QcyBluetoothRepository newInstance(BluetoothDataSource bluetoothDataSource,
      BluetoothDeviceManager bluetoothDeviceManager, CoroutineDispatcher ioDispatcher,
      Context appContext, CoroutineScope coroutineScope, DeviceDao deviceDao) {
    return new QcyBluetoothRepository(bluetoothDataSource, bluetoothDeviceManager, ioDispatcher, appContext, coroutineScope, deviceDao);
  }
}
