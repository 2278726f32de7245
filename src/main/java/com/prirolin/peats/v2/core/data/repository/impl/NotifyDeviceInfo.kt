/*
 * Passes the code and version to a suspending callback and waits for it to finish.
 */
package com.prirolin.peats.v2.core.data.repository.impl

internal suspend fun notifyDeviceInfo(
    callback: suspend (code: String, version: String) -> Unit,
    code: String, version: String
) {
    return callback(code, version)
}
