/*
 * Logs a failed preset image load at error level through Timber, with the URL.
 */
package com.prirolin.peats.v2.feature.eq.preset

import timber.log.Timber

/**
 * 预设图加载失败时的日志输出。
 */
internal fun logImageLoadFailure(cleanedUrl: String) {
    Timber.e("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25: $cleanedUrl")
}
