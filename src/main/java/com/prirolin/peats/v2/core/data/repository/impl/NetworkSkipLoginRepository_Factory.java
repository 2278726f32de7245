/*
 * Creates NetworkSkipLoginRepository objects from a NetworkDataSource provider and a kotlinx
 * CoroutineDispatcher provider; create builds the factory, and get forwards both resolved values
 * to newInstance.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NetworkSkipLoginRepository_Factory implements Factory<NetworkSkipLoginRepository> {
  private final Provider<NetworkDataSource> networkSourceProvider;

  /**
   * Supplies the dispatcher passed to the repository; this factory forwards it without using it.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private NetworkSkipLoginRepository_Factory(Provider<NetworkDataSource> networkSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.networkSourceProvider = networkSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public NetworkSkipLoginRepository get() {
    // The network source is resolved first, then the dispatcher, and each call builds a new
    // repository.
    return newInstance(networkSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static NetworkSkipLoginRepository_Factory create(
      Provider<NetworkDataSource> networkSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NetworkSkipLoginRepository_Factory(networkSourceProvider, ioDispatcherProvider);
  }

  /**
   * Arguments are positional, with the data source first, matching the constructor.
   */
  public static NetworkSkipLoginRepository newInstance(NetworkDataSource networkSource,
      CoroutineDispatcher ioDispatcher) {
    return new NetworkSkipLoginRepository(networkSource, ioDispatcher);
  }
}
