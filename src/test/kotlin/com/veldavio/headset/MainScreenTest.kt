/*
 * Starts the old app's MainActivity for connected earbuds and checks three areas: battery from the
 * earbuds and products from the server, game mode switched from the EQ tab, and the help menu's
 * two entries. startMain grants location, connects, and starts the activity with the earphone as
 * the "earphoneData" extra; every test begins there. Game mode is checked by querying the earbuds
 * in the current app's packet format, so both apps must agree on where the earbuds keep it.
 */
package com.veldavio.headset

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.stub.backend.BackendRule
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.bluetooth.utils.buildDataPacket
import com.veldavio.headset.page.activity.MainActivity
import com.veldavio.headset.page.activity.menu.OfficialWebsiteActivity
import com.veldavio.headset.page.activity.menu.ServicePhoneActivity
import com.veldavio.headset.util.SoundPeatsConstants
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The old app's main screen, started by intent for connected earbuds: battery from the earbuds, products from the server. */
@RunWith(AndroidJUnit4::class)
class MainScreenTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val app = OldAppRule()

    private fun startMain(): Activity {
        // The grant is given before connecting and starting, so the activity finds location
        // already held.
        shadowOf(app.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.connect()
        return app.start(MainActivity::class.java, Intent(app.context, MainActivity::class.java).putExtra("earphoneData", app.earphone()))
    }

    @Test
    fun homeShowsBatteryAndStoreShowsProducts() {
        val screen = startMain()
        // Each label is polled, since the battery values arrive from the earbuds after the screen
        // is up.
        app.waitUntil { screen.view<TextView>(R.id.tv_left_earphone_battery).text.toString() == "80%" }
        app.waitUntil { screen.view<TextView>(R.id.tv_right_earphone_battery).text.toString() == "75%" }
        screen.view<View>(R.id.fl_store).performClick()
        val products = screen.view<RecyclerView>(R.id.rv_product_list)
        // Five entries are expected from the server's product list.
        app.waitUntil { products.adapter!!.itemCount == 5 }
        assertEquals(View.VISIBLE, products.visibility)
    }

    @Test
    fun eqTabSwitchesGameModeOnTheEarbuds() {
        val screen = startMain()
        app.tap(screen.view(R.id.fl_eq))
        // The toggle is on the EQ tab, so the tab is opened first. Each poll below sends a fresh
        // status query and reads byte 8 of the reply.
        app.tap(screen.view(R.id.iv_game_mode_toggle))
        // the earbuds keep it as their one game mode, which the current app's query reads
        app.waitUntil { app.earbuds.exchange(buildDataPacket(FeatureConstant.FEATURE_GET_GAME_MODE_STATUS, byteArrayOf()))[8] == 1.toByte() }
    }

    @Test
    fun helpMenuOpensServicePhoneAndOfficialWebsite() {
        val screen = startMain()
        app.tap(screen.view(R.id.ll_help))
        // The popup's content view is taken once and tapped again after the menu reopens, so the
        // test relies on the same popup view being shown each time.
        val menu = shadowOf(app.context as Application).latestPopupWindow.contentView
        app.tap(menu.view(R.id.fl_service_phone))
        // The intent the menu item started is passed to app.start so the phone screen actually
        // runs.
        val phone = app.start(ServicePhoneActivity::class.java, shadowOf(screen).nextStartedActivity)
        assertEquals(app.context.getString(R.string.service_phone), phone.view<TextView>(R.id.tv_title).text.toString())
        app.tap(screen.view(R.id.ll_help))
        app.tap(menu.view(R.id.fl_official_website))
        val website = app.start(OfficialWebsiteActivity::class.java, shadowOf(screen).nextStartedActivity)
        // The website screen must load SoundPeatsConstants.HOST into its WebView.
        assertEquals(SoundPeatsConstants.HOST, shadowOf(website.view<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
