/*
 * Walks one user through guest entry, registration and login, two profile edits and logout,
 * reading the shared userData after each step. The last part checks AppBackStack's login guard
 * without any network. View models report through callbacks and flows on the main looper, so every
 * wait goes through backend.idleUntil, while the account calls are awaited directly in
 * runBlocking.
 */
package com.prirolin.peats.stub.backend

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.navigation.AppBackStack
import com.prirolin.peats.navigation.DevicesRoute
import com.prirolin.peats.navigation.FeedbackRoute
import com.prirolin.peats.navigation.LoginRegisterRoute
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkSkipLoginRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUrlRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUserSettingsRepository_Factory
import com.prirolin.peats.v2.core.i18n.DefaultI18nRepository
import com.prirolin.peats.v2.feature.account.AccountViewModel_Factory
import com.prirolin.peats.v2.feature.me.UserInfoViewModel_Factory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.LoginOrRegisterScreenType

/**
 * A new user goes in as a guest, then with an account changes nickname and sex through
 * UserInfoViewModel and logs out; logged out, a page that needs login sends the user to login first.
 */
@RunWith(AndroidJUnit4::class)
class ProfileBackendTest {
    @get:Rule val backend = BackendRule()

    /**
     * Reads the current stored user once; runBlocking lets the plain test body await the flow.
     */
    private fun user() = runBlocking { backend.userData.userData.first() }

    @Test
    fun guestThenProfileChangesThenLogoutGuardsProtectedPages() {
        val accounts = NetworkAccountRepository_Factory.newInstance(backend.network, backend.userData)
        val account = AccountViewModel_Factory.newInstance(
            accounts, NetworkUrlRepository_Factory.newInstance(backend.network), backend.userData, DefaultI18nRepository(backend.context),
            NetworkSkipLoginRepository_Factory.newInstance(backend.network, Dispatchers.IO), backend.context,
        )
        var inside = false
        // skipLogin reports through its callback, and the stored user must then be marked as a
        // guest.
        account.skipLogin { inside = true }
        backend.idleUntil { inside }
        assertTrue(user().isGuestLogin)

        val email = "lin@example.com"
        runBlocking {
            accounts.sendEmailRegisterVerificationCode(email).first()
            accounts.register("1", email, "HASH", backend.server.code(email)!!, 1, "0").first()
            // collect runs the login flow to completion instead of stopping at its first value.
            accounts.login(email, "HASH", "", "1").collect {}
        }
        val info = UserInfoViewModel_Factory.newInstance(backend.userData, NetworkUserSettingsRepository_Factory.newInstance(backend.network, backend.userData))
        CoroutineScope(Dispatchers.Unconfined).launch { info.userData.collect {} } // the screen's collectAsState
        // The profile edits start only once the view model sees a user with a non-empty id.
        backend.idleUntil { info.userData.value?.userId?.isNotEmpty() == true }
        val results = mutableListOf<Boolean>()
        info.setNickName("Lin") { results += it }
        backend.idleUntil { results.size == 1 } // one edit at a time, as on the screen
        info.setSex("2") { results += it }
        backend.idleUntil { results.size == 2 }
        assertEquals(listOf(true, true), results)
        // Both edits must show in the stored user, not just be reported as successful by the
        // callbacks.
        assertEquals("Lin" to "2", user().let { it.userName to it.userSex })

        info.logout()
        // Logout counts as done once the stored user id is empty.
        backend.idleUntil { user().userId.isEmpty() }
        // The stack is built with DevicesRoute and a login route. After logOut, adding
        // FeedbackRoute must make the login route current. login() must then make FeedbackRoute
        // current, so the requested page is kept across the login.
        val stack = AppBackStack(DevicesRoute, LoginRegisterRoute(LoginOrRegisterScreenType.LOGIN))
        stack.logOut()
        stack.add(FeedbackRoute)
        assertEquals(LoginRegisterRoute(LoginOrRegisterScreenType.LOGIN), stack.currentRoute())
        stack.login()
        assertEquals(FeedbackRoute, stack.currentRoute())
    }
}
