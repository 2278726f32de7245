/*
 * Updates the signed-in account on the server and mirrors the answer into local user data. Both
 * methods read the current userId from the first userData value and send one UpdateAccountRequest.
 * They convert the returned account to a NetworkMessage and emit it. Then saveUserInfo copies its
 * non-empty fields into UserDataRepository.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.MessageRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.UpdateAccountRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkAccountInfo
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import timber.log.Timber

@Singleton
class NetworkMessageRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val userDataRepository: UserDataRepository
) : MessageRepository, BaseRepository() {

    /**
     * Sends nickname, avatar and sex together in one request; the stored values change only to
     * what the server echoes back, not to these arguments.
     */
    override suspend fun redact(
        nickName: String,
        avatarUrl: String,
        sex: String
    ): Flow<NetworkMessage> {
        return request {
            // first() suspends until userData yields a value and takes only that one, so the id is
            // read once per request rather than observed.
            val userId = userDataRepository.userData.first().userId
            val message = networkDataSource.updateAccountInfo(
                UpdateAccountRequest(userId = userId, nickName = nickName, avatarUrl = avatarUrl, sex = sex)
            ).asNetworkMessage()
            emit(message)
            saveUserInfo(message)
        }
    }

    /**
     * The flag goes out as a string, true as "1" and false as "0"; the request names no other
     * account fields.
     */
    override suspend fun changeSubscription(subscribe: Boolean): Flow<NetworkMessage> {
        return request {
            val userId = userDataRepository.userData.first().userId
            val message = networkDataSource.updateAccountInfo(
                UpdateAccountRequest(userId = userId, subscribe = if (subscribe) "1" else "0")
            ).asNetworkMessage()
            emit(message)
            saveUserInfo(message)
        }
    }

    /**
     * Each field is written only when present and non-empty, so a response with a blank nickName
     * or null avatarUrl keeps the stored name or avatar. Example: sex "F" with subscribe ""
     * updates only sex.
     */
    private suspend fun saveUserInfo(message: NetworkMessage) {
        Timber.d("saveUserInfo: $message")
        if (message.nickName.isNotEmpty()) {
            userDataRepository.setUserName(message.nickName)
        }
        // avatarUrl and subscribe are nullable, so they are checked with isNullOrEmpty and then
        // asserted non-null, while nickName and sex are read as non-null strings.
        if (!message.avatarUrl.isNullOrEmpty()) {
            userDataRepository.setUserAvatarUrl(message.avatarUrl!!)
        }
        if (message.sex.isNotEmpty()) {
            userDataRepository.setSex(message.sex)
        }
        if (!message.subscribe.isNullOrEmpty()) {
            userDataRepository.setSubscription(message.subscribe!!)
        }
    }
}

/**
 * user/save answers with the account; the message DTO carries the same fields.
 */
private fun NetworkAccountInfo.asNetworkMessage() = NetworkMessage(
    accountType = accountType,
    activeTime = activeTime,
    avatarUrl = avatarUrl,
    email = email,
    id = id,
    memberCode = memberCode,
    nickName = nickName,
    phone = phone,
    sex = sex,
    subscribe = subscribe,
    username = username,
)
