/*
 * Registers and logs in a user, then drives SettingsViewModel through cache sizing and clearing, a
 * language change and account deletion, checking the stored user after each step. The account is
 * registered with an MD5 hash, but deleteAccount is given the plain password. The test expects
 * that plain password to succeed, and a wrong one to fail first.
 */
package com.prirolin.peats.stub.backend

import android.app.Activity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository_Factory
import com.prirolin.peats.v2.core.i18n.DefaultI18nRepository
import com.prirolin.peats.v2.feature.me.SettingsViewModel_Factory
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Settings through SettingsViewModel: language, clearing the cache, and deleting the account (a wrong password first). */
@RunWith(AndroidJUnit4::class)
class SettingsBackendTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun languageCacheAndAccountDeletion() {
        val accounts = NetworkAccountRepository_Factory.newInstance(backend.network, backend.userData)
        val email = "ann@example.com"
        // MD5 of the password as upper-case hex. Each of the 16 digest bytes becomes two
        // characters, giving a 32-character string.
        val hash = MessageDigest.getInstance("MD5").digest("secret1".toByteArray()).joinToString("") { "%02X".format(it) }
        runBlocking {
            accounts.sendEmailRegisterVerificationCode(email).first()
            accounts.register("1", email, hash, backend.server.code(email)!!, 1, "0").first()
            accounts.login(email, hash, "", "1").collect {}
        }
        // A 2048-byte file under cacheDir/pictures. Since 2048 / 1024 = 2, the view model is
        // expected to show "2.00 KB", and "0.00 B" once the file is deleted.
        val cached = File(backend.context.cacheDir, "pictures/a.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val settings = SettingsViewModel_Factory.newInstance(backend.userData, accounts, DefaultI18nRepository(backend.context), backend.context)
        backend.idleUntil { settings.cacheSizeState.value == "2.00 KB" }
        assertEquals("2.00 KB", settings.cacheSizeState.value)
        settings.clearCache()
        // The wait needs both the file to be gone and the size text to be refreshed.
        backend.idleUntil { !cached.exists() && settings.cacheSizeState.value == "0.00 B" }
        assertEquals("0.00 B", settings.cacheSizeState.value)

        // setAppLanguage needs an Activity, so Robolectric builds and sets up a plain one. The
        // chosen language must reach both the view model and the stored user.
        settings.setAppLanguage(Robolectric.buildActivity(Activity::class.java).setup().get(), "de_DE")
        backend.idleUntil { settings.currentLang.value == "de_DE" }
        assertEquals("de_DE", runBlocking { backend.userData.userData.first() }.lang)

        val results = mutableListOf<Boolean>()
        // Each call returns a Job that is joined before the next call starts, so results holds
        // false then true in call order.
        settings.deleteAccount("wrong") { results += it }.let { runBlocking { it.join() } }
        settings.deleteAccount("secret1") { results += it }.let { runBlocking { it.join() } }
        assertEquals(listOf(false, true), results)
        assertEquals("", runBlocking { backend.userData.userData.first() }.userId)
        // Logging in with the same hash must fail once the account is deleted. runCatching turns
        // the expected exception into a failed result.
        assertFalse(runCatching { runBlocking { accounts.login(email, hash, "", "1").first() } }.isSuccess)
    }
}
