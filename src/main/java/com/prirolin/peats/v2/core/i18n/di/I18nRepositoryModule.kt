/*
 * Supplies the singleton-scoped I18nRepository and ResourceProvider, both built from the
 * application context rather than an Activity context.
 */
package com.prirolin.peats.v2.core.i18n.di

import android.content.Context
import com.prirolin.peats.v2.core.i18n.DefaultI18nRepository
import com.prirolin.peats.v2.core.i18n.DefaultResourceProvider
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.i18n.ResourceProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object I18nRepositoryModule {

    @Provides
    @Singleton
    fun provideI18nRepository(
        @ApplicationContext context: Context,
    ): I18nRepository {
        return DefaultI18nRepository(context)
    }

    @Provides
    @Singleton
    fun provideResourceProvider(
        @ApplicationContext context: Context,
    ): ResourceProvider {
        // The second argument is a fixed string that is passed as-is to DefaultResourceProvider.
        return DefaultResourceProvider(context, "DomainModule")
    }
}
