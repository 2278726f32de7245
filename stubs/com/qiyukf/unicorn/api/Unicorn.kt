// Stand-in for the QiYu ("Unicorn") online customer-service chat SDK, which can't be had here.
// It keeps what the app hands it (language, the visitor it chats as) and, instead of a chat
// window, tells the user on screen that the chat was opened for that visitor.
package com.qiyukf.unicorn.api

import android.content.Context
import android.widget.Toast
import java.util.Locale

object Unicorn {
    var context: Context? = null
        private set
    var locale: Locale = Locale.getDefault()
        private set
    var visitorId: String? = null
        private set
    var visitorData: Map<String, String> = emptyMap()
        private set

    fun config(context: Context) {
        this.context = context.applicationContext
    }

    var started = false
        private set

    fun initSdk() {
        started = context != null
    }

    fun setLocale(locale: Locale) {
        this.locale = locale
    }

    fun setVisitor(id: String?, data: Map<String, String>) {
        visitorId = id
        visitorData = data
    }

    fun openServiceActivity(context: Context, title: String, source: String) {
        val who = visitorData["name"]?.takeIf { it.isNotBlank() } ?: visitorId ?: "guest"
        Toast.makeText(context, "$title ($source): $who", Toast.LENGTH_LONG).show()
    }

    fun logout() {
        visitorId = null
        visitorData = emptyMap()
    }
}
