/*
 * Supplies the user preferences DataStore to the dependency graph for this build variant. It
 * combines four inputs: an Android Context, a coroutine dispatcher, a coroutine scope and the
 * UserPreferencesSerializer. get resolves the four providers and hands the results to
 * DataStoreModule.INSTANCE, whose result is null-checked before it is returned. The factory keeps
 * no instance of its own, so each get call builds through the module again.
 */
package com.prirolin.peats.v2.core.datastore.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.prirolin.peats.v2.core.datastore.UserPreferences;
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory implements Factory<DataStore<UserPreferences>> {
  // Each of the four providers is resolved only inside get, not at construction, so no dependency
  // is fetched until a DataStore is requested.
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatchersProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<UserPreferencesSerializer> userPreferencesSerializerProvider;

  private DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatchersProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<UserPreferencesSerializer> userPreferencesSerializerProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatchersProvider = ioDispatchersProvider;
    this.scopeProvider = scopeProvider;
    this.userPreferencesSerializerProvider = userPreferencesSerializerProvider;
  }

  @Override
  public DataStore<UserPreferences> get() {
    // Java evaluates these arguments left to right: context, then dispatcher, then scope, then
    // serializer. If any provider throws, the module method is not called.
    return providesUserPreferencesDataStore$datastore_prodChinaRelease(contextProvider.get(), ioDispatchersProvider.get(), scopeProvider.get(), userPreferencesSerializerProvider.get());
  }

  // create only stores the providers and resolves none of them. This lets the graph wire the
  // factory before the objects it depends on exist.
  public static DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatchersProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<UserPreferencesSerializer> userPreferencesSerializerProvider) {
    return new DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory(contextProvider, ioDispatchersProvider, scopeProvider, userPreferencesSerializerProvider);
  }

  public static DataStore<UserPreferences> providesUserPreferencesDataStore$datastore_prodChinaRelease(
      Context context, CoroutineDispatcher ioDispatchers, CoroutineScope scope,
      UserPreferencesSerializer userPreferencesSerializer) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never receive a null DataStore.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.providesUserPreferencesDataStore$datastore_prodChinaRelease(context, ioDispatchers, scope, userPreferencesSerializer));
  }
}
