package com.prirolin.peats.v2.core.data.util

import kotlinx.coroutines.flow.Flow

/**
 * Utility for reporting app connectivity status
 */
interface NetworkMonitor {
    /**
     * Emits true while the app has connectivity and false while it does not.
     */
    val isOnline: Flow<Boolean>
}
