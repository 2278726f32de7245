/*
 * DisposableEffect result whose dispose does nothing, for effects with no cleanup.
 */
package com.prirolin.peats.v2.feature.eq

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposableEffectResult : DisposableEffectResult {
    override fun dispose() {
        // 不执行任何操作
    }
}
