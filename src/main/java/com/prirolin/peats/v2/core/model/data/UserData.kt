/*
 * Stores the user's consent, onboarding, login and profile settings as immutable strings and
 * flags, plus a guest flag derived from them.
 */
package com.prirolin.peats.v2.core.model.data

data class UserData(
    val agreePrivacyAgreement: Boolean,
    val appGuideInitialized: Boolean,
    val loggedIn: Boolean,
    val userId: String,
    val userName: String,
    val userEmail: String,
    val userAvatarUrl: String,
    val userSex: String,
    val userPhone: String,
    val lang: String,
    val subscription: String,
    val guestUniqueId: String,
    val ignoreFirmwareVersion: String,
) {
    /**
     * Computed once in the constructor, so copy() recomputes it. A blank or whitespace-only
     * guestUniqueId means not a guest.
     */
    val isGuestLogin: Boolean = guestUniqueId.isNotBlank()
    companion object {
        // Starting values: the guide is already initialized and the user is logged in, but privacy
        // is not agreed. Every string is empty, so isGuestLogin is false.
        val Default = UserData(
            agreePrivacyAgreement = false,
            appGuideInitialized = true,
            loggedIn = true,
            userId = "",
            userName = "",
            userEmail = "",
            userAvatarUrl = "",
            userSex = "",
            userPhone = "",
            lang = "",
            subscription = "",
            guestUniqueId = "",
            ignoreFirmwareVersion = "",
        )
    }
}
