/*
 * Hilt bindings for analytics dependencies.
 */
package com.prirolin.peats.v2.core.analytics

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal abstract class AnalyticsModule {

    /**
     * Any injected AnalyticsHelper resolves to StubAnalyticsHelper, so events are written to the
     * debug log rather than sent to Firebase.
     */
    @Binds
    abstract fun bindsAnalyticsHelper(
        analyticsHelperImpl: StubAnalyticsHelper,
    ): AnalyticsHelper

    companion object {
        /**
         * One FirebaseAnalytics instance, shared app-wide, for FirebaseAnalyticsHelper's
         * constructor.
         */
        @Provides
        @Singleton
        fun provideFirebaseAnalytics(): FirebaseAnalytics = Firebase.analytics
    }
}
