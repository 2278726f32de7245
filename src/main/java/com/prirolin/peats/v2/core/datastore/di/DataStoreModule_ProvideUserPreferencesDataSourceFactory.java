/*
 * Supplies UserPreferencesDataSource to the dependency graph by taking the DataStore from its
 * provider and passing it to DataStoreModule.INSTANCE.provideUserPreferencesDataSource. Instances
 * come only through create, because the constructor is private. Each get call asks the provider
 * again and runs the module method again, so this factory caches nothing itself.
 */
package com.prirolin.peats.v2.core.datastore.di;

import androidx.datastore.core.DataStore;

import com.prirolin.peats.v2.core.datastore.UserPreferences;
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataStoreModule_ProvideUserPreferencesDataSourceFactory implements Factory<UserPreferencesDataSource> {
  private final Provider<DataStore<UserPreferences>> dataStoreProvider;

  private DataStoreModule_ProvideUserPreferencesDataSourceFactory(
      Provider<DataStore<UserPreferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public UserPreferencesDataSource get() {
    return provideUserPreferencesDataSource(dataStoreProvider.get());
  }

  public static DataStoreModule_ProvideUserPreferencesDataSourceFactory create(
      Provider<DataStore<UserPreferences>> dataStoreProvider) {
    return new DataStoreModule_ProvideUserPreferencesDataSourceFactory(dataStoreProvider);
  }

  public static UserPreferencesDataSource provideUserPreferencesDataSource(
      DataStore<UserPreferences> dataStore) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null data source is never handed to callers.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideUserPreferencesDataSource(dataStore));
  }
}
