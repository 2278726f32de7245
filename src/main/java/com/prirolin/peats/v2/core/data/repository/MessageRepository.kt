/*
 * Declares account edits, either profile fields or the subscription flag, each suspending and
 * returning a flow of the server's message.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.network.model.dto.response.NetworkMessage
import kotlinx.coroutines.flow.Flow

interface MessageRepository {
    suspend fun redact(nickName: String, avatarUrl: String, sex: String): Flow<NetworkMessage>
    suspend fun changeSubscription(subscribe: Boolean): Flow<NetworkMessage>
}
