/*
 * Drives one account through NetworkAccountRepository against the local BackendServer from
 * BackendRule: register with an emailed code, log in, fail a login, reset the password and log in
 * again. Each repository call returns a flow, and first() collects it and waits for its first
 * value, so the steps run strictly in order.
 */
package com.prirolin.peats.stub.backend

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository_Factory
import com.prirolin.peats.v2.core.network.helper.ResponseEmptyException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Register, log in, a wrong password, and a password reset by code, through NetworkAccountRepository against the stand-in. */
@RunWith(AndroidJUnit4::class)
class AccountBackendTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun registerLoginWrongPasswordAndReset() = runBlocking {
        val repo = NetworkAccountRepository_Factory.newInstance(backend.network, backend.userData)
        val email = "mei@example.com"
        repo.sendEmailRegisterVerificationCode(email).first()
        // The code is read back from backend.server only after the send call, so the send must
        // come first; !! fails the test if no code was recorded for this email.
        repo.register("1", email, "HASH1", backend.server.code(email)!!, 1, "0").first()
        val id = repo.login(email, "HASH1", "", "1").first().id

        // A wrong password must make login throw ResponseEmptyException. The nested runBlocking is
        // needed because assertThrows takes a plain, non-suspending block.
        assertThrows(ResponseEmptyException::class.java) { runBlocking { repo.login(email, "WRONG", "", "1").first() } }

        repo.sendEmailResetPwdCode(email).first()
        assertTrue(repo.resetPwd(email, "HASH2", backend.server.code(email)!!).first())
        // The same id as before the reset shows that the new password opens the existing account.
        assertEquals(id, repo.login(email, "HASH2", "", "1").first().id)
    }
}
