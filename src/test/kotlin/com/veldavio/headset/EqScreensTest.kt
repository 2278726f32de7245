/*
 * Starts the old app's EQ activities by intent under OldAppRule and checks the result on the
 * earbuds and in SpUtil preferences. Each band the app sends is recorded as a 0x0206 command and
 * the earbuds keep the whole EQ as bytes: bandsSent is used to wait for a full set, and gains
 * reads back what was stored. key rebuilds the per-device preference names the app writes. Screens
 * that send anything call app.connect() first. The list, hint, hearing test and chart screens run
 * without a link, and the detail and chart screens get an EqData built in the test.
 */
package com.veldavio.headset

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnefen.tool_base.util.sp.SpUtil
import com.prirolin.peats.stub.backend.BackendRule
import com.veldavio.headset.bean.EqData
import com.veldavio.headset.page.activity.eq.EqCustomizedActivity
import com.veldavio.headset.page.activity.eq.EqCustomizedBS390RBActivity
import com.veldavio.headset.page.activity.eq.EqCustomizedListActivity
import com.veldavio.headset.page.activity.eq.EqDefaultActivity
import com.veldavio.headset.page.activity.eq.EqDetailActivity
import com.veldavio.headset.page.activity.eq.EqProfessionalActivity
import com.veldavio.headset.page.activity.eq.EqTestActivity
import com.veldavio.headset.page.activity.eq.EqTestHintActivity
import com.veldavio.headset.page.activity.eq.SelfAdaptionEqActivity
import com.veldavio.headset.bean.CustomizedEqData
import com.veldavio.headset.util.SoundPeatsConstants
import com.jalnefen.tool_base.util.Constants
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The old app's EQ screens, started by intent: an EQ set goes to the earbuds over the GAIA link and is kept. */
@RunWith(AndroidJUnit4::class)
class EqScreensTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val app = OldAppRule()

    /** The EQ bands the earbuds have taken (GAIA 0x0206, one a band). */
    private fun bandsSent() = app.earbuds.commands.count { it == 0x0206 }

    /** The gains in dB of the EQ the earbuds hold (band count, master gain, then per band frequency, gain in 0.1 dB and Q). */
    private fun gains() = app.earbuds.eq!!.let { eq -> List(eq[0].toInt()) { (eq[5 + 6 * it].toInt() shl 8 or (eq[6 + 6 * it].toInt() and 0xFF)) / 10 } }

    /**
     * %S upper-cases the address, so keys take the form of the address in capitals, an underscore,
     * then the name. name is put into the format string before formatting, so a name containing %
     * would be read as a format specifier.
     */
    private fun key(name: String) = String.format("%S_$name", OldAppRule.ADDRESS)

    @Test
    fun presetIsSetOnTheEarbudsAndKept() {
        // Runs before the screen is created, so whatever it sets up is in place when the list
        // binds.
        SoundPeatsConstants.initH1EqData()
        app.connect()
        val screen = app.start(EqDefaultActivity::class.java, EqDefaultActivity.initIntent(app.context, app.earphone(), true))
        screen.view<RecyclerView>(R.id.rv_default_eq_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Waits until all seven bands have gone out before the stored EQ is read back.
        app.waitUntil { bandsSent() == 7 }
        // gains() reads each band's 2-byte gain in tenths of a dB, high byte first, with
        // truncating division: stored 0x00 0x3C is 60 tenths and reads as 6. Position 0 is
        // expected to be bass boost with these gains.
        assertEquals(listOf(6, 4, 2, 0, 0, 0, 0), gains())
        assertEquals(EqData.EQ_NAME_BASS_BOOST, SpUtil.getString(key("USE_EQ_NAME")))
    }

    @Test
    fun professionalListShowsItsEqs() {
        // A bare Intent with no earphone extras is enough for this list.
        val screen = app.start(EqProfessionalActivity::class.java, android.content.Intent())
        assertEquals(3, screen.view<RecyclerView>(R.id.rv_professional_eq_list).adapter!!.itemCount)
    }

    /**
     * A press and release at the same point (x 1, y 0) with no move in between; the tests expect
     * it to put the band at the top of its range.
     */
    private fun drag(bar: android.view.View) {
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 0f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 0f, 0))
    }

    @Test
    fun customBandDraggedToTopIsSentAndKept() {
        app.connect()
        val screen = app.start(EqCustomizedActivity::class.java, EqCustomizedActivity.initIntent(app.context, app.earphone(), true))
        drag(screen.view<android.view.View>(R.id.seek_bar_500hz))
        app.waitUntil { bandsSent() == 7 }
        // Only the third of seven bands, 500 Hz, changes, and it reaches 6 dB.
        assertEquals(listOf(0, 0, 6, 0, 0, 0, 0), gains())
        assertEquals("EQ_TYPE_CUSTOMIZED", SpUtil.getString(key("USE_EQ_TYPE")))
        // The stored name is the app's default customized EQ name string.
        assertEquals(app.context.getString(R.string.default_customized_eq_name), SpUtil.getString(key("USE_EQ_NAME")))
    }

    @Test
    fun sixBandCustomEqIsSent() {
        app.connect()
        val screen = app.start(EqCustomizedBS390RBActivity::class.java, EqCustomizedBS390RBActivity.initIntent(app.context, app.earphone(), true))
        drag(screen.view<android.view.View>(R.id.seek_bar_70hz))
        // This screen has six bands with 70 Hz first, so the wait is for six commands.
        app.waitUntil { bandsSent() == 6 }
        assertEquals(listOf(6, 0, 0, 0, 0, 0), gains())
    }

    @Test
    fun savedCustomEqIsListedAndChosen() {
        // Saved for this earphone before the screen opens, so the list has one entry; the band
        // gains are given as a comma-separated string.
        SoundPeatsConstants.saveCustomizedEqList(app.earphone(), listOf(CustomizedEqData(1, "Mine", "1,2,3,4,5,6,7")))
        val screen = app.start(EqCustomizedListActivity::class.java, EqCustomizedListActivity.initIntent(app.context, app.earphone(), true, "BT5107"))
        val list = screen.view<RecyclerView>(R.id.rv_customized_eq_list)
        assertEquals("Mine", list.findViewHolderForAdapterPosition(0)!!.itemView.view<TextView>(R.id.tv_name).text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Fetches the view holder again on each poll, since rebinding after the click can replace
        // it.
        app.waitUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.view.View>(R.id.iv_selected_status)?.visibility == android.view.View.VISIBLE }
    }

    @Test
    fun hearingTestHintLeadsToTheTest() {
        val screen = app.start(EqTestHintActivity::class.java, EqTestHintActivity.initIntent(app.context, app.earphone(), true))
        screen.view<android.view.View>(R.id.tv_next).performClick()
        // nextStartedActivity takes the intent recorded for the click on the hint screen.
        assertEquals(EqTestActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun hearingTestPlaysEachLevelAndMovesToTheNextFrequency() {
        val screen = app.start(EqTestActivity::class.java, EqTestActivity.initIntent(app.context, app.earphone(), true))
        val notHeard = screen.view<TextView>(R.id.tv_not_hear)
        // The test begins at 31 Hz and 0 dB.
        app.waitUntil { screen.view<TextView>(R.id.tv_frequency).text == "31Hz" }
        assertEquals("0dB", screen.view<TextView>(R.id.tv_volume).text.toString())
        // the answers open once the tone has played its repeats
        app.waitUntil { notHeard.isEnabled }
        // Each "not heard" raises the level from 0 to 40 to 60 dB; the third one moves on to the
        // next frequency.
        app.tap(notHeard)
        assertEquals("40dB", screen.view<TextView>(R.id.tv_volume).text.toString())
        // The answer button is disabled again while the next level plays, so each tap waits for it
        // first.
        app.waitUntil { notHeard.isEnabled }
        app.tap(notHeard)
        assertEquals("60dB", screen.view<TextView>(R.id.tv_volume).text.toString())
        app.waitUntil { notHeard.isEnabled }
        app.tap(notHeard)
        assertEquals("62Hz", screen.view<TextView>(R.id.tv_frequency).text.toString())
        // One finished frequency sets progress to 1.
        assertEquals(1, screen.view<android.widget.ProgressBar>(R.id.pb_progress).progress)
    }

    @Test
    fun testResultIsSavedOnTheServerAndSetOnTheEarbuds() {
        app.connect()
        // Ten gains, matching the ten frequencies in Constants.freqs.
        val gains = floatArrayOf(1f, 2f, 3f, 0f, 0f, 0f, 0f, 0f, 0f, 4f)
        val result = EqData(1000L, gains, Constants.freqs, SoundPeatsConstants.BW_SELF_ADAPTER, "Peats Air")
        val screen = app.start(EqDetailActivity::class.java, EqDetailActivity.initIntent(app.context, app.earphone(), true, result))
        screen.view<android.view.View>(R.id.tv_complete).performClick()
        app.confirmDialog()
        // The screen finishes after the confirmed save, and only then is the server's record
        // checked.
        app.waitUntil { screen.isFinishing }
        // The saved EQ is named with the device address.
        assertEquals(OldAppRule.ADDRESS, backend.server.oldApp.received("eq/save").single().getString("eqName"))
        app.waitUntil { bandsSent() == 10 }
        // Gains of 1, 2, 3 and 4 dB are stored as 10, 20, 30 and 40 tenths and read back as the
        // same whole numbers.
        assertEquals(listOf(1, 2, 3, 0, 0, 0, 0, 0, 0, 4), gains())
    }

    @Test
    fun adaptiveEqShowsItsCurve() {
        val gains = floatArrayOf(1f, 2f, 3f, 0f, 0f, 0f, 0f, 0f, 0f, 4f)
        val result = EqData(1000L, gains, Constants.freqs, SoundPeatsConstants.BW_SELF_ADAPTER, "Peats Air")
        val screen = app.start(SelfAdaptionEqActivity::class.java, SelfAdaptionEqActivity.initIntent(app.context, app.earphone(), true, result))
        val chart = screen.view<com.jalnefen.tool_base.page.widget.view.CustomLineChart>(R.id.chart_view)
        // One chart point for each gain.
        assertEquals(10, chart.chartData.size)
    }
}
