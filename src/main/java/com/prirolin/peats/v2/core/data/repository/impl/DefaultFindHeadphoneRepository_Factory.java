/*
 * Creates DefaultFindHeadphoneRepository objects for Dagger from a MapLocationDataSource, the
 * BluetoothRepository binding, a NetworkDataSource and a CoroutineDispatcher. create() stores the
 * four Providers, and get() resolves them in that order and forwards them to newInstance, the only
 * place the constructor is invoked.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.maplocation.MapLocationDataSource;
import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultFindHeadphoneRepository_Factory implements Factory<DefaultFindHeadphoneRepository> {
  private final Provider<MapLocationDataSource> locationDataSourceProvider;

  /**
   * Supplies the BluetoothRepository interface, so the concrete Bluetooth repository used here is
   * whichever object the graph binds to that type.
   */
  private final Provider<BluetoothRepository> btRepoProvider;

  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DefaultFindHeadphoneRepository_Factory(
      Provider<MapLocationDataSource> locationDataSourceProvider,
      Provider<BluetoothRepository> btRepoProvider,
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.locationDataSourceProvider = locationDataSourceProvider;
    this.btRepoProvider = btRepoProvider;
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultFindHeadphoneRepository get() {
    // The location source is resolved first and the dispatcher last. The four types are distinct,
    // so a reordering against newInstance fails to compile instead of miswiring.
    return newInstance(locationDataSourceProvider.get(), btRepoProvider.get(), networkDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static DefaultFindHeadphoneRepository_Factory create(
      Provider<MapLocationDataSource> locationDataSourceProvider,
      Provider<BluetoothRepository> btRepoProvider,
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultFindHeadphoneRepository_Factory(locationDataSourceProvider, btRepoProvider, networkDataSourceProvider, ioDispatcherProvider);
  }

  public static DefaultFindHeadphoneRepository newInstance(
      MapLocationDataSource locationDataSource, BluetoothRepository btRepo,
      NetworkDataSource networkDataSource, CoroutineDispatcher ioDispatcher) {
    // Each call builds a new repository, so any sharing must come from a scope applied outside
    // this factory.
    return new DefaultFindHeadphoneRepository(locationDataSource, btRepo, networkDataSource, ioDispatcher);
  }
}
