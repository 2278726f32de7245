/*
 * Starts the old app's device and product activities through their initIntent helpers under
 * OldAppRule, with BackendRule serving the server side. Each test opens one screen, acts on its
 * views, then checks an activity result, the next started intent, view visibility, the commands
 * the earbuds took, or what FirmwareReceiver holds for the rule's address. Tests that need the
 * earbuds call app.connect() before starting the activity.
 */
package com.veldavio.headset

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.prirolin.peats.stub.backend.BackendRule
import com.prirolin.peats.stub.earbuds.FirmwareReceiver
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.veldavio.headset.bean.ProductData
import com.veldavio.headset.page.activity.DeviceEditActivity
import com.veldavio.headset.page.activity.ProductDetailActivity
import com.veldavio.headset.page.activity.menu.ChooseDeviceListActivity
import com.veldavio.headset.page.activity.menu.FirmwareVersionActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The old app's device and product screens, started by intent, with the backend and earbuds stand-ins. */
@RunWith(AndroidJUnit4::class)
class DeviceScreensTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val app = OldAppRule()

    /**
     * Every test opens its screen for this one product.
     */
    private val product = Gson().fromJson("""{"id":"1","productType":"Peats Air","useFirmware":"PA01","productDetail":"<p>Light earbuds</p>"}""", ProductData::class.java)

    @Test
    fun deviceIsChosenFromTheProductList() {
        val screen = app.start(ChooseDeviceListActivity::class.java, ChooseDeviceListActivity.initIntent(app.context, product))
        val list = screen.view<RecyclerView>(R.id.rv_choose_device)
        // Waits for five entries and for position 1 to be laid out, since
        // findViewHolderForAdapterPosition returns null until the RecyclerView binds that row.
        app.waitUntil { list.adapter!!.itemCount == 5 && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The chosen ProductData comes back as a serializable extra under "selectedProductData".
        val chosen = shadowOf(screen).resultIntent.getSerializableExtra("selectedProductData") as ProductData
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Position 1 of the server's list is expected to be "Peats Pro".
        assertEquals("Peats Pro", chosen.productType)
    }

    @Test
    fun productDetailBuyOpensTheShopLink() {
        val screen = app.start(ProductDetailActivity::class.java, ProductDetailActivity.initIntent(app.context, product))
        assertEquals("Peats Air", screen.view<TextView>(R.id.tv_title).text.toString())
        screen.view<View>(R.id.tv_right).performClick()
        app.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // The right-hand title button starts an activity whose data is the shop address.
        assertEquals("https://www.peats.example/", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun resetIsSentToTheEarbuds() {
        // Connects first, so the edit screen opened with true has a live link to send the reset
        // over.
        app.connect()
        val screen = app.start(DeviceEditActivity::class.java, DeviceEditActivity.initIntent(app.context, app.earphone(), product, true))
        screen.view<View>(R.id.tv_reset).performClick()
        // Reset goes through a confirmation dialog, and the test confirms it before waiting for
        // the command.
        app.confirmDialog()
        app.waitUntil { FeatureConstant.FEATURE_RESET in app.earbuds.commands }
    }

    @Test
    fun aDisconnectedDeviceOffersToConnect() {
        // With the last argument false, the screen offers to connect and hides reset.
        val screen = app.start(DeviceEditActivity::class.java, DeviceEditActivity.initIntent(app.context, app.earphone(), product, false))
        assertEquals(View.VISIBLE, screen.view<View>(R.id.tv_to_connect).visibility)
        assertEquals(View.GONE, screen.view<View>(R.id.tv_reset).visibility)
    }

    @Test
    fun firmwareIsCheckedAgainstTheServerAndSentToTheEarbuds() {
        shadowOf(app.context as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.connect()
        val screen = app.start(FirmwareVersionActivity::class.java, FirmwareVersionActivity.initIntent(app.context, product, app.earphone(), false))
        val version = screen.view<TextView>(R.id.tv_ota_version)
        // The version label stays empty until the server's answer arrives.
        app.waitUntil { version.text.isNotEmpty() }
        assertEquals("Firmware version 1.2.0", version.text.toString())
        app.tap(screen.view(R.id.tv_btn))
        // Once this wait ends the screen has finished, and the receiver's record for the rule's
        // address is read.
        app.waitUntil { screen.isFinishing }
        assertEquals("1.2.0", FirmwareReceiver.version(OldAppRule.ADDRESS))
        // The byte count of the image the earbuds received.
        assertEquals(524288, FirmwareReceiver.received(OldAppRule.ADDRESS).size)
    }
}
