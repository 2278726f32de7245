/*
 * Turns the single UserPreferences DataStore into a UserData stream and writes single fields back
 * to it. Each setter runs one updateData call that copies the current stored value and changes one
 * field, so every other field keeps its stored value. userData re-emits after each write, so
 * readers see a change without polling. clearOnLogout is the one multi-field write.
 */
package com.prirolin.peats.v2.core.datastore.user

import androidx.datastore.core.DataStore
import com.prirolin.peats.v2.core.datastore.UserPreferences
import com.prirolin.peats.v2.core.datastore.copy
import com.prirolin.peats.v2.core.model.data.UserData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reads and writes the user's preferences in the single [DataStore] of [UserPreferences].
 */
class UserPreferencesDataSource @Inject constructor(
    private val userPreferences: DataStore<UserPreferences>,
) {
    /**
     * Each stored snapshot becomes a new UserData with every field copied one to one. DataStore
     * emits the current value first and then one value per stored change.
     */
    val userData: Flow<UserData> = userPreferences.data
        .map {
            UserData(
                agreePrivacyAgreement = it.agreePrivacyAgreement,
                appGuideInitialized = it.appGuideInitialized,
                loggedIn = it.loggedIn,
                userId = it.userId,
                userName = it.userName,
                userEmail = it.userEmail,
                userAvatarUrl = it.userAvatarUrl,
                userSex = it.userSex,
                userPhone = it.userPhone,
                lang = it.lang,
                subscription = it.subscription,
                guestUniqueId = it.guestUniqueId,
                ignoreFirmwareVersion = it.ignoreFirmwareVersion,
            )
        }

    /**
     * updateData hands the lambda the latest stored value and suspends until the changed copy is
     * written, so a caller that resumes can rely on the new value being stored.
     */
    suspend fun setAgreePrivacyAgreement(agree: Boolean) {
        userPreferences.updateData { it.copy { this.agreePrivacyAgreement = agree } }
    }

    suspend fun setLoggedIn(loggedIn: Boolean) {
        userPreferences.updateData { it.copy { this.loggedIn = loggedIn } }
    }

    suspend fun setAppGuideInitialized(appGuideInitialized: Boolean) {
        userPreferences.updateData { it.copy { this.appGuideInitialized = appGuideInitialized } }
    }

    suspend fun setUserId(userId: String) {
        userPreferences.updateData { it.copy { this.userId = userId } }
    }

    suspend fun setUserName(userName: String) {
        userPreferences.updateData { it.copy { this.userName = userName } }
    }

    suspend fun setUserEmail(userEmail: String) {
        userPreferences.updateData { it.copy { this.userEmail = userEmail } }
    }

    suspend fun setUserAvatarUrl(userAvatarUrl: String) {
        userPreferences.updateData { it.copy { this.userAvatarUrl = userAvatarUrl } }
    }

    suspend fun setUserSex(userSex: String) {
        userPreferences.updateData { it.copy { this.userSex = userSex } }
    }

    suspend fun setUserPhone(userPhone: String) {
        userPreferences.updateData { it.copy { this.userPhone = userPhone } }
    }

    suspend fun setLang(lang: String) {
        userPreferences.updateData { it.copy { this.lang = lang } }
    }

    suspend fun setSubscription(subscription: String) {
        userPreferences.updateData { it.copy { this.subscription = subscription } }
    }

    suspend fun setGuestUniqueId(guestUniqueId: String) {
        userPreferences.updateData { it.copy { this.guestUniqueId = guestUniqueId } }
    }

    /**
     * The version passed in is stored under ignoreFirmwareVersion. clearOnLogout keeps it.
     */
    suspend fun setIgnoreFirmwareVersion(version: String) {
        userPreferences.updateData { it.copy { this.ignoreFirmwareVersion = version } }
    }

    /**
     * Clears the account (signed-in or guest) in one edit; the guide, privacy agreement, language
     * and ignored firmware version are app settings and stay.
     */
    suspend fun clearOnLogout() {
        // A single updateData lets userData observers see the account either fully present or
        // fully cleared, never loggedIn false with the userId still set.
        userPreferences.updateData {
            it.copy {
                loggedIn = false
                clearUserId()
                clearUserName()
                clearUserEmail()
                clearUserAvatarUrl()
                clearUserSex()
                clearUserPhone()
                // userImg is cleared too, a stored field that userData never reads.
                clearUserImg()
                clearSubscription()
                clearGuestUniqueId()
            }
        }
    }
}
