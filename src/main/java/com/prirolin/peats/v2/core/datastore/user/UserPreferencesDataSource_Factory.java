/*
 * Builds UserPreferencesDataSource objects directly through the constructor, without going through
 * a module method or a null check. create stores a DataStore provider, and each get fetches a
 * DataStore and passes it to newInstance. So every call yields a new data source, bound to
 * whatever DataStore the provider returns at that moment.
 */
package com.prirolin.peats.v2.core.datastore.user;

import androidx.datastore.core.DataStore;

import com.prirolin.peats.v2.core.datastore.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserPreferencesDataSource_Factory implements Factory<UserPreferencesDataSource> {
  private final Provider<DataStore<UserPreferences>> userPreferencesProvider;

  private UserPreferencesDataSource_Factory(
      Provider<DataStore<UserPreferences>> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public UserPreferencesDataSource get() {
    return newInstance(userPreferencesProvider.get());
  }

  public static UserPreferencesDataSource_Factory create(
      Provider<DataStore<UserPreferences>> userPreferencesProvider) {
    return new UserPreferencesDataSource_Factory(userPreferencesProvider);
  }

  public static UserPreferencesDataSource newInstance(
      DataStore<UserPreferences> userPreferences) {
    return new UserPreferencesDataSource(userPreferences);
  }
}
