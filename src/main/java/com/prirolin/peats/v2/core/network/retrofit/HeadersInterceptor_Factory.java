/*
 * Creates a HeadersInterceptor by passing a UserPreferencesDataSource from the injected provider
 * to its constructor. Each get() builds a new interceptor, so whether one instance is shared
 * depends on how the graph scopes this binding.
 */
package com.prirolin.peats.v2.core.network.retrofit;

import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HeadersInterceptor_Factory implements Factory<HeadersInterceptor> {
  private final Provider<UserPreferencesDataSource> peatsPreferenceDataSourceProvider;

  private HeadersInterceptor_Factory(
      Provider<UserPreferencesDataSource> peatsPreferenceDataSourceProvider) {
    this.peatsPreferenceDataSourceProvider = peatsPreferenceDataSourceProvider;
  }

  @Override
  public HeadersInterceptor get() {
    // The data source is fetched once per get(), when the interceptor is built, and is then held
    // by that interceptor.
    return newInstance(peatsPreferenceDataSourceProvider.get());
  }

  public static HeadersInterceptor_Factory create(
      Provider<UserPreferencesDataSource> peatsPreferenceDataSourceProvider) {
    return new HeadersInterceptor_Factory(peatsPreferenceDataSourceProvider);
  }

  public static HeadersInterceptor newInstance(UserPreferencesDataSource peatsPreferenceDataSource) {
    return new HeadersInterceptor(peatsPreferenceDataSource);
  }
}
