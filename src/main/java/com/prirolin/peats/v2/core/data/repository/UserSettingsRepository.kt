/*
 * Declares suspend operations that update a user's profile and upload an image by file path, each
 * returning its outcome as a Result.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.ImageUpload

interface UserSettingsRepository {

    suspend fun setUserInfo(
        userId: String,
        nickName: String?,
        avatarUrl: String?,
        sex: String?,
    ): Result<Unit>

    suspend fun imageUpload(filePath: String): Result<ImageUpload>
}
