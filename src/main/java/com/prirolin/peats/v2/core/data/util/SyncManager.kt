/*
 * Exposes a flow saying whether a sync is running, and a call to request one.
 */
package com.prirolin.peats.v2.core.data.util

import kotlinx.coroutines.flow.Flow

interface SyncManager {
    /**
     * 一个Flow，用于向UI表明同步过程是否正在进行中。
     */
    val isSyncing: Flow<Boolean>

    /**
     * 请求触发一次后台数据同步。
     */
    fun requestSync()
}
