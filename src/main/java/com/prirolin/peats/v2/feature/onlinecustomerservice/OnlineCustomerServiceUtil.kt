/*
 * Each method forwards to one or two Unicorn calls, and every chat window uses the same localized
 * title. The overload that takes UserData registers the visitor first and then opens the chat with
 * the product name. The plain overload opens the chat without setting a visitor.
 */
package com.prirolin.peats.v2.feature.onlinecustomerservice

import android.app.Application
import android.content.Context
import com.prirolin.peats.v2.core.model.data.UserData
import com.qiyukf.unicorn.api.Unicorn
import java.util.Locale

/**
 * Opens the online customer-service chat (QiYu SDK) for the signed-in user or the guest.
 */
object OnlineCustomerServiceUtil {

    fun configUnicorn(application: Application) {
        Unicorn.config(application)
    }

    fun initUnicornSDK() {
        Unicorn.initSdk()
    }

    fun setUnicornLanguage(language: String, country: String) {
        Unicorn.setLocale(Locale(language, country))
    }

    fun openOnlineCustomerService(context: Context) {
        Unicorn.openServiceActivity(context, title(context), "notification")
    }

    fun openOnlineCustomerService(context: Context, userData: UserData, productName: String) {
        // A signed-in userId is used first, and a blank one falls back to guestUniqueId. If both
        // are blank, null is passed as the visitor id.
        val id = userData.userId.ifBlank { userData.guestUniqueId }
        Unicorn.setVisitor(
            id.ifBlank { null },
            mapOf(
                "name" to userData.userName,
                "email" to userData.userEmail,
                "phone" to userData.userPhone,
                "product" to productName,
            ),
        )
        // The product name is passed to the chat as well as to the visitor's fields.
        Unicorn.openServiceActivity(context, title(context), productName)
    }

    fun logoutYSFUser() {
        Unicorn.logout()
    }

    private fun title(context: Context) = context.getString(R.string.v2_feature_onlinecustomerservice_title)
}
