package com.veldavio.headset

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText
import com.prirolin.peats.stub.backend.BackendRule
import com.veldavio.headset.page.activity.ConnectingActivity
import com.veldavio.headset.page.activity.LoadingActivity
import com.veldavio.headset.page.activity.LoginActivity
import com.veldavio.headset.page.activity.LoginChooseActivity
import com.veldavio.headset.page.activity.menu.FeedbackActivity
import com.veldavio.headset.util.UserController
import com.veldavio.headset.util.net.RetrofitFactory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The older app's start, login and feedback screens, started by intent, against the backend stand-in's old API. */
@RunWith(AndroidJUnit4::class)
class OldAppStartTest {
    @get:Rule
    val backend = BackendRule()
    @get:Rule
    val app = OldAppRule()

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

    @Test
    fun loadingAsksToAgreeThenOffersLogin() {
        // Started through the rule, not Robolectric directly, so the activity is paused, stopped
        // and destroyed after the test.
        val activity = app.start(LoadingActivity::class.java, Intent(backend.context, LoadingActivity::class.java))
        val continueTv = activity.requireViewById<TextView>(R.id.tv_continue)
        // The continue button is tapped only once it is visible; a tap before that would not reach
        // the next screen.
        waitUntil { continueTv.visibility == View.VISIBLE }
        click(continueTv)
        assertEquals(LoginChooseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun chooseRegisterOpensRegisterPage() {
        val activity = app.start(LoginChooseActivity::class.java, Intent(backend.context, LoginChooseActivity::class.java))
        click(activity.requireViewById<TextView>(R.id.tv_register))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The extra asks LoginActivity for its register page first, which the register test below
        // also requests through initIntent with true.
        assertTrue(next.getBooleanExtra("showRegisterFirst", false))
    }

    @Test
    fun registerThenLogIn() {
        val activity = app.start(LoginActivity::class.java, LoginActivity.initIntent(backend.context, true))
        // LoginActivity shows its pages as fragments, so fields are looked up in the one not
        // hidden; this lets the same ids reach the register page first and the login page after
        // it. first throws if no fragment is visible.
        fun field(id: Int) = activity.supportFragmentManager.fragments.first { !it.isHidden }.requireView().requireViewById<MultiFunctionEditText>(id)
        field(R.id.edit_text_email).setText("bo@example.com")
        click(activity.requireViewById<TextView>(R.id.tv_get_verify_code))
        // The backend holding a code for this address shows the screen's code request reached it.
        waitUntil { backend.server.oldApp.code("bo@example.com") != null }
        field(R.id.edit_text_verify_code).setText(backend.server.oldApp.code("bo@example.com"))
        field(R.id.edit_text_password).setText("secret1")
        // The button belongs to the activity and submits whichever page is showing; after
        // registering, its text turning to "Log in" marks the switch.
        click(activity.requireViewById<TextView>(R.id.tv_btn))
        // Registered: the login page shows with the e-mail filled in.
        waitUntil { activity.requireViewById<TextView>(R.id.tv_btn).text.toString() == "Log in" }
        assertEquals("bo@example.com", field(R.id.edit_text_email).text)
        field(R.id.edit_text_password).setText("secret1")
        click(activity.requireViewById<TextView>(R.id.tv_btn))
        waitUntil { activity.isFinishing }
        // A stored user shows the login succeeded, and the connecting screen is what the app opens
        // next.
        assertTrue(UserController.getUserData() != null)
        assertEquals(ConnectingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun connectingAsksToTurnOnBluetooth() {
        // The adapter is switched off through its shadow before the screen is created, so the
        // screen finds Bluetooth off from the start.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val activity = app.start(ConnectingActivity::class.java, Intent(backend.context, ConnectingActivity::class.java))
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.tv_open_bluetooth).visibility)
        click(activity.requireViewById<View>(R.id.cl_parent))
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun feedbackIsSent() {
        // The product is fetched from the backend first, so the result handed to the screen is a
        // record the server knows.
        val product = RetrofitFactory.getDeviceApi().productList.blockingFirst().data.records[0]
        val activity = app.start(FeedbackActivity::class.java, Intent(backend.context, FeedbackActivity::class.java))
        click(activity.requireViewById<View>(R.id.ll_choose))
        // The picker is never run: the intent it was started with is answered at once with
        // RESULT_OK and the chosen product as its result.
        shadowOf(activity).receiveResult(
            shadowOf(activity).nextStartedActivity, android.app.Activity.RESULT_OK, android.content.Intent().putExtra("selectedProductData", product),
        )
        activity.requireViewById<TextView>(R.id.edit_text_feedback_content).text = "Left earbud is quiet"
        activity.requireViewById<MultiFunctionEditText>(R.id.edit_text_address).setText("cy@example.com")
        click(activity.requireViewById<TextView>(R.id.tv_right))
        waitUntil { activity.isFinishing }
        // single() also checks that exactly one feedback request reached the backend; its JSON
        // body holds the content and the product's id.
        val sent: JSONObject = backend.server.oldApp.received("feedback/save").single()
        assertEquals("Left earbud is quiet", sent.getString("feedbackContent"))
        assertEquals(product.id, sent.getString("productKeyid"))
    }
}
