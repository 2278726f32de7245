package com.prirolin.peats.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prirolin.peats.v2.core.model.data.Content
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.feature.account.AppGuideScreenRoute
import com.prirolin.peats.v2.feature.home.HomeScreenRoute
import com.prirolin.peats.v2.feature.onlinecustomerservice.OnlineCustomerServiceUtil
import com.prirolin.peats.v2.feature.product.ProductScreenRoute
import timber.log.Timber
import unnamed.LoginOrRegisterScreenType

/**
 * Binds the guide screen's callbacks to back stack operations; the route argument carries no data
 * that is read here.
 */
@Composable
private fun AppGuideContent(
    modifier: Modifier,
    stack: AppBackStack,
    route: AppGuideRoute,
) {
    Timber.v("Rendering: AppGuideRoute")
    // Each callback is remembered with the stack as key so the same lambda instance is passed on
    // every recomposition; a new stack instance yields fresh lambdas that push onto it rather than
    // onto a stale one.
    val onLogin = remember(stack) {
        { _: LoginOrRegisterScreenType ->
            Timber.d("Navigation: From AppGuide to Login")
            stack.navigateToLogin()
        }
    }
    val onWebView = remember(stack) {
        { url: String ->
            Timber.d("Navigation: From AppGuide to WebView, url=$url")
            stack.add(WebViewRoute(url))
        }
    }
    val onDevices = remember(stack) {
        {
            Timber.d("Navigation: From AppGuide to Devices")
            stack.add(DevicesRoute)
        }
    }
    val onBack = remember(stack) {
        {
            Timber.d("Navigation: AppGuide pop back")
            // Pops the guide entry, returning to whatever sat beneath it on the stack.
            stack.remove()
        }
    }
    AppGuideScreenRoute(
        modifier = modifier,
        onLogin = onLogin,
        onWebView = onWebView,
        onDevices = onDevices,
        onBack = onBack
    )
}

/**
 * Wires every home action to a back stack push, except customer service, which opens outside the
 * stack.
 */
@Composable
private fun HomeContent(
    onRoute: (Context, UserData, String) -> Unit,
    modifier: Modifier,
    stack: AppBackStack,
    state: MutableIntState,
    route: HomeRoute,
) {
    Timber.v("Rendering: HomeRoute")
    // Read here rather than inside the screen so this composable recomposes when the counter
    // changes; only the plain int is handed down, never the mutable holder.
    val stateValue = state.intValue
    val onDevices = remember(stack) {
        {
            Timber.d("Navigation: From Home to Devices")
            stack.add(DevicesRoute)
        }
    }
    val onLogin = remember(stack) {
        {
            Timber.d("Navigation: From Home to Login")
            stack.navigateToLogin()
        }
    }
    val onOtaUpgrade = remember(stack) {
        {
            Timber.d("Navigation: From Home to OtaUpgrade")
            stack.add(OtaUpgradeNavigation)
        }
    }
    val onDeviceInfo = remember(stack) {
        {
            Timber.d("Navigation: From Home to DeviceInfo")
            stack.add(DeviceInfoRoute)
        }
    }
    val onAppGuide = remember(stack) {
        {
            Timber.d("Navigation: From Home to AppGuide")
            stack.add(AppGuideRoute)
        }
    }
    val onCustomGestures = remember(stack) {
        {
            Timber.d("Navigation: From Home to CustomGestures")
            stack.add(CustomGesturesRoute)
        }
    }
    val onEqualizer = remember(stack) {
        {
            Timber.d("Navigation: From Home to Equalizer")
            // A null product id opens the equalizer without a specific product, unlike the
            // product-bound routes elsewhere.
            stack.add(EqRoute(productId = null))
        }
    }
    val onDualDevice = remember(stack) {
        {
            Timber.d("Navigation: From Home to DualDevice")
            stack.add(DualDeviceRoute)
        }
    }
    val onSealDetection = remember(stack) {
        {
            Timber.d("Navigation: From Home to SealDetection")
            stack.add(SealDetectionRoute)
        }
    }
    val onFindHeadphone = remember(stack) {
        {
            Timber.d("Navigation: From Home to FindHeadphone")
            stack.add(FindHeadphoneRoute)
        }
    }
    val onPromptSound = remember(stack) {
        {
            Timber.d("Navigation: From Home to PromptSound")
            stack.add(PromptSoundRoute)
        }
    }
    val onUserGuide = remember(stack) {
        { productId: Long ->
            Timber.d("Navigation: From Home to UserGuide with productId=$productId")
            stack.add(UserGuideRoute(productId = productId))
        }
    }
    // Keyed on nothing, unlike the stack-keyed callbacks: this lambda captures no composition
    // state and receives context, user data and product name as arguments, so one instance serves
    // for the whole lifetime of this composable.
    val onCustomerService = remember {
        { context: Context, userData: UserData, productName: String ->
            Timber.d("Navigation: From Home to OnlineCustomerService")
            OnlineCustomerServiceUtil.openOnlineCustomerService(context, userData, productName)
        }
    }

    HomeScreenRoute(
        onRoute = onRoute,
        modifier = modifier,
        onDevices = onDevices,
        onLogin = onLogin,
        onOtaUpgrade = onOtaUpgrade,
        onDeviceInfo = onDeviceInfo,
        onAppGuide = onAppGuide,
        onCustomGestures = onCustomGestures,
        onEqualizer = onEqualizer,
        onDualDevice = onDualDevice,
        onSealDetection = onSealDetection,
        onFindHeadphone = onFindHeadphone,
        onPromptSound = onPromptSound,
        onUserGuide = onUserGuide,
        stateValue = stateValue,
        onCustomerService = onCustomerService
    )
}

@Composable
private fun ProductContent(
    modifier: Modifier,
    stack: AppBackStack,
    route: ProductRoute,
) {
    Timber.v("Rendering: ProductRoute")
    val onWebView = remember(stack) {
        { url: String ->
            Timber.d("Navigation: From Product to WebView, url=$url")
            stack.add(WebViewRoute(url))
        }
    }
    val onDetail = remember(stack) {
        { content: Content ->
            Timber.d("Navigation: From Product to Detail, productId=${content.id}")
            // The detail screen is keyed by the content id, so two entries with the same id open
            // the same product.
            stack.add(DeviceDetailRoute(productId = content.id))
        }
    }

    ProductScreenRoute(
        modifier = modifier,
        onWebView = onWebView,
        onDetail = onDetail
    )
}
