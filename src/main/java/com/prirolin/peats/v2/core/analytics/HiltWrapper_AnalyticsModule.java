package com.prirolin.peats.v2.core.analytics;

/**
 * Hilt wrapper module that includes AnalyticsModule.
 */
@dagger.Module(includes = AnalyticsModule.class)
public final class HiltWrapper_AnalyticsModule {
}
