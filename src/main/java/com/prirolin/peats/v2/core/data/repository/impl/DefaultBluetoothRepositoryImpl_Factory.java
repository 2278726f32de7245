/*
 * Assembles DefaultBluetoothRepositoryImpl for Dagger from five dependencies: a
 * BluetoothDataSource, a BluetoothDeviceManager, a DeviceDao, a CoroutineDispatcher and an Android
 * Context. Each arrives as a Provider stored by create(). get() resolves all five in that order
 * and forwards them to newInstance, which alone calls the constructor. Resolution happens on every
 * get(), so whether any of these objects is shared between repositories depends on the providers'
 * own scoping and not on this factory.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import android.content.Context;

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource;
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager;
import com.prirolin.peats.v2.core.database.dao.DeviceDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultBluetoothRepositoryImpl_Factory implements Factory<DefaultBluetoothRepositoryImpl> {
  private final Provider<BluetoothDataSource> bluetoothDataSourceProvider;

  private final Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider;

  private final Provider<DeviceDao> deviceDaoProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Context> contextProvider;

  private DefaultBluetoothRepositoryImpl_Factory(
      Provider<BluetoothDataSource> bluetoothDataSourceProvider,
      Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider,
      Provider<DeviceDao> deviceDaoProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> contextProvider) {
    this.bluetoothDataSourceProvider = bluetoothDataSourceProvider;
    this.bluetoothDeviceManagerProvider = bluetoothDeviceManagerProvider;
    this.deviceDaoProvider = deviceDaoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultBluetoothRepositoryImpl get() {
    // The argument order must stay aligned with newInstance and the constructor: data source,
    // device manager, DAO, dispatcher, then context. All five types differ, so a swapped pair
    // would fail to compile instead of wiring the wrong object.
    return newInstance(bluetoothDataSourceProvider.get(), bluetoothDeviceManagerProvider.get(), deviceDaoProvider.get(), ioDispatcherProvider.get(), contextProvider.get());
  }

  public static DefaultBluetoothRepositoryImpl_Factory create(
      Provider<BluetoothDataSource> bluetoothDataSourceProvider,
      Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider,
      Provider<DeviceDao> deviceDaoProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> contextProvider) {
    return new DefaultBluetoothRepositoryImpl_Factory(bluetoothDataSourceProvider, bluetoothDeviceManagerProvider, deviceDaoProvider, ioDispatcherProvider, contextProvider);
  }

  public static DefaultBluetoothRepositoryImpl newInstance(
      BluetoothDataSource bluetoothDataSource, BluetoothDeviceManager bluetoothDeviceManager,
      DeviceDao deviceDao, CoroutineDispatcher ioDispatcher, Context context) {
    return new DefaultBluetoothRepositoryImpl(bluetoothDataSource, bluetoothDeviceManager, deviceDao, ioDispatcher, context);
  }
}
