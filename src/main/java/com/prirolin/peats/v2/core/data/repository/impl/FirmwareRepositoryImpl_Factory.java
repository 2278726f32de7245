/*
 * Assembles FirmwareRepositoryImpl objects from five injected dependencies: a NetworkDataSource,
 * an Android Context, a FileDownloader, a BluetoothRepository and an OtaUpgradeFactory. The
 * factory stores one provider per dependency, and create is the only way to build it because the
 * constructor is private. The get method resolves all five providers and forwards them to
 * newInstance, which calls the repository constructor with the same parameter order.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import android.content.Context;

import com.prirolin.peats.di.OtaUpgradeFactory;
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.network.NetworkDataSource;
import com.prirolin.peats.v2.core.network.download.FileDownloader;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirmwareRepositoryImpl_Factory implements Factory<FirmwareRepositoryImpl> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<OtaUpgradeFactory> otaUpgradeFactoryProvider;

  /**
   * Each provider is kept in a final field, so the set of dependency sources is fixed for the
   * factory's lifetime.
   */
  private FirmwareRepositoryImpl_Factory(Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<Context> contextProvider, Provider<FileDownloader> fileDownloaderProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<OtaUpgradeFactory> otaUpgradeFactoryProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.contextProvider = contextProvider;
    this.fileDownloaderProvider = fileDownloaderProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.otaUpgradeFactoryProvider = otaUpgradeFactoryProvider;
  }

  @Override
  public FirmwareRepositoryImpl get() {
    // All five providers are resolved on each call, in argument order, before construction starts;
    // a null provider field would throw NullPointerException here rather than when the factory was
    // created.
    return newInstance(networkDataSourceProvider.get(), contextProvider.get(), fileDownloaderProvider.get(), bluetoothRepositoryProvider.get(), otaUpgradeFactoryProvider.get());
  }

  public static FirmwareRepositoryImpl_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider, Provider<Context> contextProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<OtaUpgradeFactory> otaUpgradeFactoryProvider) {
    return new FirmwareRepositoryImpl_Factory(networkDataSourceProvider, contextProvider, fileDownloaderProvider, bluetoothRepositoryProvider, otaUpgradeFactoryProvider);
  }

  /**
   * Keep this parameter order aligned with create and get, since all three pass the dependencies
   * positionally.
   */
  public static FirmwareRepositoryImpl newInstance(NetworkDataSource networkDataSource,
      Context context, FileDownloader fileDownloader, BluetoothRepository bluetoothRepository,
      OtaUpgradeFactory otaUpgradeFactory) {
    return new FirmwareRepositoryImpl(networkDataSource, context, fileDownloader, bluetoothRepository, otaUpgradeFactory);
  }
}
