/*
 * Drives three screens of the older app under Robolectric against the BackendRule server: a
 * password reset for an account created over the API, the About page's version and its link to the
 * terms, and the terms text loaded from the server. Each test builds its activity straight from
 * Robolectric, sets field text, taps with click, then polls with waitUntil until results posted
 * back to the main looper show on screen. Preferences are set up before each test from the rule's
 * context, since JUnit runs rules around @Before methods.
 */
package com.veldavio.headset

import android.os.Looper
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText
import com.jalnefen.tool_base.util.Constants
import com.jalnefen.tool_base.util.sp.SpUtil
import com.prirolin.peats.stub.backend.BackendRule
import com.veldavio.headset.bean.UserData
import com.veldavio.headset.bean.net.RegisterData
import com.veldavio.headset.page.activity.ResetPasswordActivity
import com.veldavio.headset.page.activity.UseTermActivity
import com.veldavio.headset.page.activity.menu.AboutActivity
import com.veldavio.headset.util.net.RetrofitFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The older app's screens, started by intent, against the backend stand-in's old API. */
@RunWith(AndroidJUnit4::class)
class OldAppScreensTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun prefs() = SpUtil.init(backend.context, "sound_peats")

    /**
     * Gives up after 200 rounds of idle and a 25 ms sleep, about five seconds; idle() runs only
     * tasks already due and does not move the looper's clock forward.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** A tap, then the main looper runs (ButterKnife's click debounce re-enables itself there). */
    private fun click(view: android.view.View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Creates the account over the Retrofit user API instead of the screens; blockingFirst keeps
     * each call on the test thread, and the password goes as its MD5, the same form the final
     * login in the reset test sends.
     */
    private fun register(email: String, password: String) {
        val api = RetrofitFactory.getUserApi()
        api.sendCodeForRegister(email).blockingFirst()
        val user = UserData().apply { setEmail(email); setPassword(Constants.md5(password)) }
        // The code is read back from the backend's record for this address after
        // sendCodeForRegister asked for it.
        val data = RegisterData().apply { code = backend.server.oldApp.code(email); wxUser = user }
        assertEquals(0, api.register(data).blockingFirst().status)
    }

    @Test
    fun resetPasswordWithCodeFromEmail() {
        register("ann@example.com", "secret1")
        val activity = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        activity.requireViewById<MultiFunctionEditText>(R.id.edit_text_email).setText("ann@example.com")
        click(activity.requireViewById<TextView>(R.id.tv_get_verify_code))
        // The code button's text ending in "s" is what this test takes as the sign that the
        // screen's code request went out.
        waitUntil { activity.requireViewById<TextView>(R.id.tv_get_verify_code).text.endsWith("s") }

        // This reads the code recorded for the screen's own request, which is newer than the one
        // used to register.
        activity.requireViewById<MultiFunctionEditText>(R.id.edit_text_verify_code).setText(backend.server.oldApp.code("ann@example.com"))
        activity.requireViewById<MultiFunctionEditText>(R.id.edit_text_password).setText("newpass2")
        click(activity.requireViewById<TextView>(R.id.tv_send))
        // The screen finishing is the success signal; the login below then shows the backend took
        // the new password.
        waitUntil { activity.isFinishing }

        val login = RetrofitFactory.getUserApi().login("ann@example.com", Constants.md5("newpass2")).blockingFirst()
        assertEquals(0, login.status)
    }

    @Test
    fun aboutShowsAppAndOpensTerms() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("2.3.11", activity.requireViewById<TextView>(R.id.tv_app_version).text.toString())
        click(activity.requireViewById<TextView>(R.id.tv_use_terms))
        // Robolectric records started intents instead of launching them, and nextStartedActivity
        // hands back the one the tap started.
        assertEquals(UseTermActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun termsComeFromServer() {
        val activity = Robolectric.buildActivity(UseTermActivity::class.java).setup().get()
        val content = activity.requireViewById<TextView>(R.id.tv_use_terms_content)
        // The terms text arrives from the server after the screen is created, so it is polled
        // until not empty.
        waitUntil { content.text.isNotEmpty() }
        assertTrue(content.text.startsWith("Terms of use: see https://www.peats.example/terms"))
    }
}
