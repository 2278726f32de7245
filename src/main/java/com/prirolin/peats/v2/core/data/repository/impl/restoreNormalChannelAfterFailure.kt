/*
 * Restores the normal channel after a failed transfer by delegating to reconnectNormalChannel.
 */
package com.prirolin.peats.v2.core.data.repository.impl

internal suspend fun restoreNormalChannelAfterFailure(repository: FirmwareRepositoryImpl) {
    repository.reconnectNormalChannel()
}
