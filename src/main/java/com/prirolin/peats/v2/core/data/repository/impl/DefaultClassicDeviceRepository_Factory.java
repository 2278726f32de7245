/*
 * Provides DefaultClassicDeviceRepository objects to Dagger, each built from a
 * BluetoothDeviceManager and a Context pulled from stored Providers when get() runs. create() only
 * captures the providers, and no dependency is resolved until a repository is requested.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import android.content.Context;

import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultClassicDeviceRepository_Factory implements Factory<DefaultClassicDeviceRepository> {
  private final Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider;

  private final Provider<Context> contextProvider;

  private DefaultClassicDeviceRepository_Factory(
      Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider,
      Provider<Context> contextProvider) {
    this.bluetoothDeviceManagerProvider = bluetoothDeviceManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultClassicDeviceRepository get() {
    // The manager is resolved before the context, matching the parameter order of newInstance and
    // of the repository constructor.
    return newInstance(bluetoothDeviceManagerProvider.get(), contextProvider.get());
  }

  public static DefaultClassicDeviceRepository_Factory create(
      Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider,
      Provider<Context> contextProvider) {
    return new DefaultClassicDeviceRepository_Factory(bluetoothDeviceManagerProvider, contextProvider);
  }

  public static DefaultClassicDeviceRepository newInstance(
      BluetoothDeviceManager bluetoothDeviceManager, Context context) {
    // Single call site of the constructor, shared by get() and by any direct caller.
    return new DefaultClassicDeviceRepository(bluetoothDeviceManager, context);
  }
}
