/*
 * Tells Hilt how to build the one app-wide DataStore of UserPreferences and the data source that
 * sits over it. The store is created with the injected serializer and is backed by a file under
 * the app's DataStore directory. The data source provider then receives that same singleton store.
 */
package com.prirolin.peats.v2.core.datastore.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import com.prirolin.peats.v2.core.datastore.UserPreferences
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer
import com.prirolin.peats.v2.core.network.Dispatchers
import com.prirolin.peats.v2.core.network.PaDispatchers
import com.prirolin.peats.v2.core.network.di.ApplicationScope
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

  /**
   * Singleton scope matters because DataStore allows only one active instance per file in a
   * process. The scope adds ioDispatchers to the application scope's context. This replaces that
   * context's dispatcher but keeps its Job, so store work runs on the IO dispatcher and stops when
   * the application scope is cancelled.
   */
  @Provides
  @Singleton
  @JvmName("providesUserPreferencesDataStore\$datastore_prodChinaRelease")
  internal fun providesUserPreferencesDataStore(
    @ApplicationContext context: Context,
    @Dispatchers(PaDispatchers.IO) ioDispatchers: CoroutineDispatcher,
    @ApplicationScope scope: CoroutineScope,
    userPreferencesSerializer: UserPreferencesSerializer,
  ): DataStore<UserPreferences> =
    DataStoreFactory.create(
      serializer = userPreferencesSerializer,
      scope = CoroutineScope(scope.coroutineContext + ioDispatchers),
    ) {
      // dataStoreFile resolves this name inside the app's files/datastore directory.
      context.dataStoreFile("user_preferences.pd")
    }

  @Provides
  @Singleton
  fun provideUserPreferencesDataSource(
    dataStore: DataStore<UserPreferences>
  ): UserPreferencesDataSource {
    // The data source gets the singleton store injected above, so it reads and writes the same
    // file as every other user of that store.
    return UserPreferencesDataSource(dataStore)
  }
}
