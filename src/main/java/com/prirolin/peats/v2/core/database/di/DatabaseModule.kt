/*
 * Builds the app's single Room database from the application context, which the DAO providers then
 * use.
 */
package com.prirolin.peats.v2.core.database.di

import android.content.Context
import androidx.room.Room
import com.prirolin.peats.v2.core.database.PaDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * The name "pa_database" picks the on-disk file, so renaming it would open a new, empty
     * database.
     */
    @Provides
    @Singleton
    fun providePaDatabase(
        @ApplicationContext context: Context,
    ): PaDatabase = Room.databaseBuilder(
        context,
        PaDatabase::class.java,
        "pa_database",
    ).build()
}
