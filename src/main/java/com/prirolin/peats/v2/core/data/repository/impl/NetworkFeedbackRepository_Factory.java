/*
 * Builds NetworkFeedbackRepository objects for Dagger: get takes a NetworkDataSource from the
 * stored provider and passes it to newInstance, which calls the constructor, so every get call
 * returns a new repository.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkFeedbackRepository_Factory implements Factory<NetworkFeedbackRepository> {
  /**
   * Queried on each get call, so whether repositories share one data source depends on this
   * provider, not on this factory.
   */
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private NetworkFeedbackRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public NetworkFeedbackRepository get() {
    return newInstance(networkDataSourceProvider.get());
  }

  public static NetworkFeedbackRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new NetworkFeedbackRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Lets a caller that already holds a NetworkDataSource build the repository without going
   * through the provider.
   */
  public static NetworkFeedbackRepository newInstance(NetworkDataSource networkDataSource) {
    return new NetworkFeedbackRepository(networkDataSource);
  }
}
