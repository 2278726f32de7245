package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.UserData
import kotlinx.coroutines.flow.Flow

/**
 * Repository class for [UserData]
 */
interface UserDataRepository {
    /**
     * Stream of [UserData]
     */
    val userData: Flow<UserData>

    /**
     * Sets the user's guest unique id
     */
    suspend fun setGuestUniqueId(guestUniqueId: String)

    /**
     * Sets the user's account id
     */
    suspend fun setUserId(userId: String)

    /**
     * Sets the user's account name
     */
    suspend fun setUserName(userName: String)

    /**
     * Sets the user's account avatar
     */
    suspend fun setUserAvatarUrl(userAvatarUrl: String)

    /**
     * Sets the user's account email
     */
    suspend fun setUserEmail(userEmail: String)

    /**
     * Sets the user's account phone
     */
    suspend fun setPhone(userPhone: String)

    /**
     * Sets the user's account sex
     */
    suspend fun setSex(userSex: String)

    /**
     * Sets the user's account login status
     */
    suspend fun setLoggedIn(isLoggedIn: Boolean)

    /**
     * Records whether the app guide has been shown, using the boolean passed in.
     */
    suspend fun setAppGuideInitialed(appGuideInitialized: Boolean)

    /**
     * A null version is accepted by this setter; other setters here take non-null values.
     */
    suspend fun setIgnoreOtaVersion(version: String?)

    suspend fun setSubscription(subscription: String)

    /**
     * Suspends until the account data is cleared; callers should await it before reading account
     * fields from userData.
     */
    suspend fun cleanAccountData()

    suspend fun setLang(lang: String)

    /**
     * Stores the user's answer to the privacy agreement as given.
     */
    suspend fun setAgreePrivacyAgreement(agree: Boolean)
}
