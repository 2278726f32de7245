/*
 * Keeps user state in UserPreferencesDataSource: each setter forwards one value to the matching
 * data-source call, and reads come straight from its userData flow. Collectors therefore see each
 * change the data source emits. The repository itself holds no cached copy between calls.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.analytics.AnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.core.model.data.UserData

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

/**
 * An implementation of [UserDataRepository] that prioritizes reading and writes in local data
 * source, e.g. DataStore.
 */
@Singleton
internal class OfflineFirstUserDataRepository @Inject constructor(
    private val userPreferencesDataSource: UserPreferencesDataSource,
    private val analyticsHelper: AnalyticsHelper
) : UserDataRepository {

    /**
     * The getter returns the data source's flow on every access, with no transformation or
     * buffering added here.
     */
    override val userData: Flow<UserData>
        get() = userPreferencesDataSource.userData

    override suspend fun setAgreePrivacyAgreement(agree: Boolean) {
        userPreferencesDataSource.setAgreePrivacyAgreement(agree)
    }

    override suspend fun setLoggedIn(isLoggedIn: Boolean) {
        userPreferencesDataSource.setLoggedIn(isLoggedIn)
    }

    /**
     * The repository's setAppGuideInitialed forwards to the data source's setAppGuideInitialized,
     * so callers use one spelling and storage uses the other.
     */
    override suspend fun setAppGuideInitialed(appGuideInitialized: Boolean) {
        userPreferencesDataSource.setAppGuideInitialized(appGuideInitialized)
    }

    override suspend fun setUserId(userId: String) {
        return userPreferencesDataSource.setUserId(userId = userId)
    }

    override suspend fun setUserName(userName: String) {
        return userPreferencesDataSource.setUserName(userName = userName)
    }

    override suspend fun setUserEmail(userEmail: String) {
        return userPreferencesDataSource.setUserEmail(userEmail = userEmail)
    }

    override suspend fun setUserAvatarUrl(userAvatarUrl: String) {
        return userPreferencesDataSource.setUserAvatarUrl(userAvatarUrl = userAvatarUrl)
    }

    /**
     * The interface name setSex maps to the data source's setUserSex.
     */
    override suspend fun setSex(userSex: String) {
        return userPreferencesDataSource.setUserSex(userSex = userSex)
    }
    override suspend fun setPhone(userPhone: String) {
        return userPreferencesDataSource.setUserPhone(userPhone = userPhone)
    }

    override suspend fun setLang(lang: String) {
        userPreferencesDataSource.setLang(lang)
    }

    /**
     * The subscription string is stored exactly as given; NetworkUserSettingsRepository only calls
     * this with a non-empty value.
     */
    override suspend fun setSubscription(subscription: String) {
        userPreferencesDataSource.setSubscription(subscription)
    }

    /**
     * Account cleanup is handed entirely to clearOnLogout, since this repository keeps no state of
     * its own to reset.
     */
    override suspend fun cleanAccountData() {
        userPreferencesDataSource.clearOnLogout()
    }

    override suspend fun setGuestUniqueId(guestUniqueId: String) {
        userPreferencesDataSource.setGuestUniqueId(guestUniqueId = guestUniqueId)
    }

    /**
     * A null version is stored through orEmpty, so setIgnoreFirmwareVersion always receives a
     * non-null string, for example null becomes "".
     */
    override suspend fun setIgnoreOtaVersion(version: String?) {
        userPreferencesDataSource.setIgnoreFirmwareVersion(version.orEmpty())
    }
}
