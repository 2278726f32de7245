/*
 * Extends IConnect with an upgrade started from a path, reporting each OtaState through a
 * callback.
 */
package com.prirolin.peats.ota

interface IOtaUpgrade : IConnect {

    fun startUpgrade(
        path: String,
        onUpgrade: (state: OtaState) -> Unit
    )

}
