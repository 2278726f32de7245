package com.veldavio.headset

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jalnefen.tool_base.util.sp.SpUtil
import com.jalnefen.tool_base.util.tool.GaiaOTATool
import com.prirolin.peats.stub.earbuds.Earbuds
import com.prirolin.peats.stub.earbuds.EarbudsRule
import com.veldavio.headset.bean.EarphoneData
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The old app's start as its BaseApplication does it (preferences, the GAIA client), the earbuds
 * stand-in in range (EarbudsRule: its RFCOMM link through Robolectric's Bluetooth shadows), and its
 * screens started by intent.
 */
class OldAppRule : ExternalResource() {
    val context: Context = ApplicationProvider.getApplicationContext()
    val earbuds = Earbuds(address = ADDRESS)
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * The earbuds are in range before the GAIA client starts, so connect() finds them.
     */
    override fun before() {
        EarbudsRule(earbuds).before()
        // This must be the same preference file name that OldAppScreensTest opens.
        SpUtil.init(context, "sound_peats")
        GaiaOTATool.init(context)
    }

    override fun after() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle()
        // Every activity built through start() is torn down here so that none outlives its test.
        started.forEach { it.pause().stop().destroy() }
        // The link is closed last, after the screens that use it are gone.
        GaiaOTATool.disconnect(context)
    }

    fun earphone() = EarphoneData().apply { macAddress = ADDRESS; bluetoothName = "Peats Air"; name = "Peats Air" }

    /** Opens the GAIA link to the earbuds, as the connecting screen does. */
    fun connect() {
        GaiaOTATool.connect(context, ADDRESS)
        waitUntil { GaiaOTATool.isConnected() }
    }

    /**
     * setup() runs create, start, resume and visible; the controller is recorded for after().
     */
    fun <T : android.app.Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    /** Taps [view], then lets ButterKnife's click debouncing take the next tap. */
    fun tap(view: android.view.View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the right-hand (confirm) button of the dialog on screen. */
    fun confirmDialog() {
        ShadowDialog.getLatestDialog().view<android.view.View>(R.id.btn2).performClick()
    }

    /** Runs the main looper (and its clock) until [done], while the IO threads work. */
    fun waitUntil(done: () -> Boolean) {
        // Ten seconds of wall-clock time, not looper time.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each pass moves the looper clock 100 ms, so a 1 s postDelayed runs by the tenth
            // pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short sleep gives the IO threads real time to answer.
            Thread.sleep(20)
        }
    }

    companion object {
        const val ADDRESS = "00:11:22:33:44:55"
    }
}

/**
 * The `!!` makes a missing id fail at the lookup rather than at a later use.
 */
fun <T : android.view.View> android.app.Activity.view(id: Int): T = findViewById<T>(id)!!

fun <T : android.view.View> android.view.View.view(id: Int): T = findViewById<T>(id)!!

fun <T : android.view.View> android.app.Dialog.view(id: Int): T = findViewById<T>(id)!!
