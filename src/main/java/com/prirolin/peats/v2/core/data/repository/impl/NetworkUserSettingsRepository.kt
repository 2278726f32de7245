/*
 * Uploads images and updates account details through the network data source on the IO dispatcher,
 * turning any thrown Exception into a failed Result instead of letting it escape. After a
 * successful account update, the account the server sends back is copied into UserDataRepository.
 * Local user data therefore follows the server's reply rather than the values that were sent. Both
 * public methods share only the injected data source and repository, so there is no call order to
 * keep.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.data.repository.UserSettingsRepository
import com.prirolin.peats.v2.core.model.data.ImageUpload
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.UpdateAccountRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkAccountInfo
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

@Singleton
internal class NetworkUserSettingsRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val userDataRepository: UserDataRepository
) : UserSettingsRepository {

    /**
     * The network response is converted with asExternalModel inside the try, so an error during
     * conversion also ends up as Result.failure.
     */
    override suspend fun imageUpload(filePath: String): Result<ImageUpload> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                Result.success(
                    networkDataSource
                        .imageUpload(filePath).asExternalModel()
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Null arguments are passed into UpdateAccountRequest unchanged; this method does not check or
     * drop them.
     */
    override suspend fun setUserInfo(
        userId: String,
        nickName: String?,
        avatarUrl: String?,
        sex: String?
    ): Result<Unit> = withContext(Dispatchers.IO) {
        return@withContext try {
            val account = networkDataSource
                .updateAccountInfo(
                    UpdateAccountRequest(
                        userId = userId,
                        nickName = nickName,
                        avatarUrl = avatarUrl,
                        sex = sex,
                    )
                )
            // This runs inside the same try as the network call, so if storing locally throws, the
            // caller gets Result.failure even though the server has already applied the update.
            saveUserInfo(account)

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Writes only fields that have content: an empty nickName or sex, or a null or empty avatarUrl
     * or subscribe, is skipped, so a blank reply never overwrites a stored value.
     */
    private suspend fun saveUserInfo(accountInfo: NetworkAccountInfo) {
        Timber.d("saveUserInfo: $accountInfo")
        if (accountInfo.nickName.isNotEmpty()) {
            userDataRepository.setUserName(accountInfo.nickName)
        }
        if (!accountInfo.avatarUrl.isNullOrEmpty()) {
            userDataRepository.setUserAvatarUrl(accountInfo.avatarUrl!!)
        }
        if (accountInfo.sex.isNotEmpty()) {
            userDataRepository.setSex(accountInfo.sex)
        }
        // The early return skips only the subscription write, because it is the last step.
        if (accountInfo.subscribe.isNullOrEmpty()) {
            return
        }
        userDataRepository.setSubscription(accountInfo.subscribe!!)
    }

}
