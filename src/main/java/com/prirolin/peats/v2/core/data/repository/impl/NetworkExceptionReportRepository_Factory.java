/*
 * Creates NetworkExceptionReportRepository objects from three providers: a NetworkDataSource, a
 * UserActionRepository and an Android Context. Because the constructor is private, instances of
 * the factory come from create. The get method resolves the three providers and passes them
 * through newInstance, which keeps the repository constructor's parameter order.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import android.content.Context;

import com.prirolin.peats.v2.core.network.NetworkDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkExceptionReportRepository_Factory implements Factory<NetworkExceptionReportRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<UserActionRepository> userActionRepositoryProvider;

  private final Provider<Context> contextProvider;

  private NetworkExceptionReportRepository_Factory(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserActionRepository> userActionRepositoryProvider,
      Provider<Context> contextProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.userActionRepositoryProvider = userActionRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkExceptionReportRepository get() {
    // Dependencies are resolved in the order network source, user action repository, context, and
    // a new repository is built on every call.
    return newInstance(networkDataSourceProvider.get(), userActionRepositoryProvider.get(), contextProvider.get());
  }

  public static NetworkExceptionReportRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<UserActionRepository> userActionRepositoryProvider,
      Provider<Context> contextProvider) {
    return new NetworkExceptionReportRepository_Factory(networkDataSourceProvider, userActionRepositoryProvider, contextProvider);
  }

  /**
   * Direct construction path for callers that already hold all three dependencies, including a
   * Context of their own.
   */
  public static NetworkExceptionReportRepository newInstance(NetworkDataSource networkDataSource,
      UserActionRepository userActionRepository, Context context) {
    return new NetworkExceptionReportRepository(networkDataSource, userActionRepository, context);
  }
}
