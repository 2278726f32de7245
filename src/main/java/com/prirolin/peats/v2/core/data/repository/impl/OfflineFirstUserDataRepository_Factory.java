/*
 * Builds OfflineFirstUserDataRepository from a UserPreferencesDataSource provider and an
 * AnalyticsHelper provider. create captures the two providers, and get resolves them on every call
 * and forwards the results to newInstance, which invokes the constructor with the preferences
 * source first and the analytics helper second.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.analytics.AnalyticsHelper;
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OfflineFirstUserDataRepository_Factory implements Factory<OfflineFirstUserDataRepository> {
  private final Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private OfflineFirstUserDataRepository_Factory(
      Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.userPreferencesDataSourceProvider = userPreferencesDataSourceProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public OfflineFirstUserDataRepository get() {
    // Nothing is cached here, so each call constructs a new repository from whatever the two
    // providers return at that moment.
    return newInstance(userPreferencesDataSourceProvider.get(), analyticsHelperProvider.get());
  }

  public static OfflineFirstUserDataRepository_Factory create(
      Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new OfflineFirstUserDataRepository_Factory(userPreferencesDataSourceProvider, analyticsHelperProvider);
  }

  /**
   * The arguments go to the constructor in declared order, and the two parameter types differ, so
   * swapping them would fail to compile rather than silently mix them up.
   */
  public static OfflineFirstUserDataRepository newInstance(
      UserPreferencesDataSource userPreferencesDataSource, AnalyticsHelper analyticsHelper) {
    return new OfflineFirstUserDataRepository(userPreferencesDataSource, analyticsHelper);
  }
}
