/*
 * Creates DefaultPreferencesRepository objects for Dagger, backing each one with a
 * SimplePreferencesDataSource obtained from a Provider. The provider is resolved inside get() and
 * not in the constructor, so nothing is fetched until a repository is requested.
 */
package com.prirolin.peats.v2.core.data.repository;

import com.prirolin.peats.v2.core.datastore.user.SimplePreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultPreferencesRepository_Factory implements Factory<DefaultPreferencesRepository> {
  private final Provider<SimplePreferencesDataSource> preferencesDataSourceProvider;

  private DefaultPreferencesRepository_Factory(
      Provider<SimplePreferencesDataSource> preferencesDataSourceProvider) {
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
  }

  @Override
  public DefaultPreferencesRepository get() {
    return newInstance(preferencesDataSourceProvider.get());
  }

  public static DefaultPreferencesRepository_Factory create(
      Provider<SimplePreferencesDataSource> preferencesDataSourceProvider) {
    return new DefaultPreferencesRepository_Factory(preferencesDataSourceProvider);
  }

  public static DefaultPreferencesRepository newInstance(
      SimplePreferencesDataSource preferencesDataSource) {
    // get() delegates to this static method, and callers that already hold a data source can use
    // it to build a repository without going through a Provider.
    return new DefaultPreferencesRepository(preferencesDataSource);
  }
}
