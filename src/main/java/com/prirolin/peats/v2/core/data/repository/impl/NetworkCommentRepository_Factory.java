/*
 * Builds NetworkCommentRepository objects from one NetworkDataSource provider to satisfy the
 * Factory contract.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkCommentRepository_Factory implements Factory<NetworkCommentRepository> {
  /**
   * Despite its name, this field is a provider of NetworkDataSource, and get resolves it on every
   * call.
   */
  private final Provider<NetworkDataSource> networkCommentProvider;

  private NetworkCommentRepository_Factory(
      Provider<NetworkDataSource> networkCommentProvider) {
    this.networkCommentProvider = networkCommentProvider;
  }

  @Override
  public NetworkCommentRepository get() {
    return newInstance(networkCommentProvider.get());
  }

  public static NetworkCommentRepository_Factory create(
      Provider<NetworkDataSource> networkCommentProvider) {
    return new NetworkCommentRepository_Factory(networkCommentProvider);
  }

  /**
   * The parameter is the resolved NetworkDataSource itself, not a provider, and is passed straight
   * to the repository constructor.
   */
  public static NetworkCommentRepository newInstance(NetworkDataSource networkCommentProvider) {
    return new NetworkCommentRepository(networkCommentProvider);
  }
}
