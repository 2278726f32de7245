package com.prirolin.peats.v2.core.analytics

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * 允许在 Compose 中使用 [LocalAnalyticsHelper.current] 访问它
 */
val LocalAnalyticsHelper = staticCompositionLocalOf<AnalyticsHelper> {
    // Fallback used when no provider sets this local, so reading current never fails.
    NoOpAnalyticsHelper()
}
