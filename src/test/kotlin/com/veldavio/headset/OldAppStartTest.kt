package com.veldavio.headset

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText
import com.jalnefen.tool_base.util.sp.SpUtil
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
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The older app's start, login and feedback screens, started by intent, against the backend stand-in's old API. */
@RunWith(AndroidJUnit4::class)
class OldAppStartTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun prefs() = SpUtil.init(backend.context, "sound_peats")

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
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        val continueTv = activity.requireViewById<TextView>(R.id.tv_continue)
        waitUntil { continueTv.visibility == View.VISIBLE }
        click(continueTv)
        assertEquals(LoginChooseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun chooseRegisterOpensRegisterPage() {
        val activity = Robolectric.buildActivity(LoginChooseActivity::class.java).setup().get()
        click(activity.requireViewById<TextView>(R.id.tv_register))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("showRegisterFirst", false))
    }

    @Test
    fun registerThenLogIn() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.initIntent(backend.context, true)).setup().get()
        fun field(id: Int) = activity.supportFragmentManager.fragments.first { !it.isHidden }.requireView().requireViewById<MultiFunctionEditText>(id)
        field(R.id.edit_text_email).setText("bo@example.com")
        click(activity.requireViewById<TextView>(R.id.tv_get_verify_code))
        waitUntil { backend.server.oldApp.code("bo@example.com") != null }
        field(R.id.edit_text_verify_code).setText(backend.server.oldApp.code("bo@example.com"))
        field(R.id.edit_text_password).setText("secret1")
        click(activity.requireViewById<TextView>(R.id.tv_btn))
        // Registered: the login page shows with the e-mail filled in.
        waitUntil { activity.requireViewById<TextView>(R.id.tv_btn).text.toString() == "Log in" }
        assertEquals("bo@example.com", field(R.id.edit_text_email).text)
        field(R.id.edit_text_password).setText("secret1")
        click(activity.requireViewById<TextView>(R.id.tv_btn))
        waitUntil { activity.isFinishing }
        assertTrue(UserController.getUserData() != null)
        assertEquals(ConnectingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun connectingAsksToTurnOnBluetooth() {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val activity = Robolectric.buildActivity(ConnectingActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.tv_open_bluetooth).visibility)
        click(activity.requireViewById<View>(R.id.cl_parent))
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun feedbackIsSent() {
        val product = RetrofitFactory.getDeviceApi().productList.blockingFirst().data.records[0]
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        click(activity.requireViewById<View>(R.id.ll_choose))
        shadowOf(activity).receiveResult(
            shadowOf(activity).nextStartedActivity, android.app.Activity.RESULT_OK, android.content.Intent().putExtra("selectedProductData", product),
        )
        activity.requireViewById<TextView>(R.id.edit_text_feedback_content).text = "Left earbud is quiet"
        activity.requireViewById<MultiFunctionEditText>(R.id.edit_text_address).setText("cy@example.com")
        click(activity.requireViewById<TextView>(R.id.tv_right))
        waitUntil { activity.isFinishing }
        val sent: JSONObject = backend.server.oldApp.received("feedback/save").single()
        assertEquals("Left earbud is quiet", sent.getString("feedbackContent"))
        assertEquals(product.id, sent.getString("productKeyid"))
    }
}
