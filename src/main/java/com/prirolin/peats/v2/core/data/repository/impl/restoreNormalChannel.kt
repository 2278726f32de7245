/*
 * Restores the normal connection channel by delegating to the repository's reconnectNormalChannel.
 */
package com.prirolin.peats.v2.core.data.repository.impl

internal suspend fun restoreNormalChannel(repository: FirmwareRepositoryImpl) {
    repository.reconnectNormalChannel()
}
