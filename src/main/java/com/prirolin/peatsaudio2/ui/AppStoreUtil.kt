package com.prirolin.peatsaudio2.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.prirolin.peats.v2.core.model.data.AppVersionInfo
import timber.log.Timber

/**
 * Opens this app's page in an app store for an update.
 */
object AppStoreUtil {

    /**
     * Opens the first store that [storeStatusMap] enables and that is installed; with none of
     * them installed, the market link goes to whatever handles it.
     */
    fun openAppStore(context: Context, storeStatusMap: AppVersionInfo.StoreStatusMap) {
        // List order is the priority. When several stores are enabled and installed, the earliest
        // one in this list wins, starting with Google Play.
        val stores = listOf(
            storeStatusMap.googlePlay to "com.android.vending",
            storeStatusMap.xiaomi to "com.xiaomi.market",
            storeStatusMap.oppo to "com.heytap.market",
            storeStatusMap.vivo to "com.bbk.appstore",
            storeStatusMap.yingyongbao to "com.tencent.android.qqdownloader",
            storeStatusMap.huawei to "com.huawei.appmarket",
        )
        val uri = Uri.parse("market://details?id=${context.packageName}")
        // NEW_TASK is needed because context may be an application context rather than an
        // activity.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With no match the package stays unset, so any app that handles market links may take the
        // intent.
        stores.firstOrNull { (enabled, store) -> enabled && isInstalled(context, store) }
            ?.let { intent.setPackage(it.second) }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The failure is only logged; the caller gets no result and no exception.
            Timber.e(e, "No app store to open")
        }
    }

    /**
     * A store counts as installed only if it has a launch entry. A package without a launcher
     * activity counts as missing.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean =
        context.packageManager.getLaunchIntentForPackage(packageName) != null
}
