package com.prirolin.peats.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.feature.account.LoginOrRegisterScreenRoute
import com.prirolin.peats.v2.feature.me.AboutScreenRoute
import com.prirolin.peats.v2.feature.me.MeScreenRoute
import com.prirolin.peats.v2.feature.me.UserGuideScreenRoute
import com.prirolin.peats.v2.feature.onlinecustomerservice.OnlineCustomerServiceUtil

// Composable entries for the user guide, about, me, devices and login/register destinations.
@Composable
private fun userGuideEntry(
    modifier: Modifier,
    stack: AppBackStack,
    key: UserGuideRoute,
) {
    // Callbacks are remembered per stack so the lambdas keep the same identity across
    // recompositions and do not force the screen to recompose; a new stack instance yields new
    // callbacks.
    UserGuideScreenRoute(
        modifier = modifier,
        productId = key.productId,
        onNavigateUp = remember(stack) { stack::popBackStack },
        onOpenOfficialWebsite = remember(stack) { { url -> stack.add(WebViewRoute(url)) } },
    )
}

@Composable
private fun aboutEntry(
    modifier: Modifier,
    stack: AppBackStack,
) {
    // Webview links are pushed as new entries, so closing the webview comes back to this screen.
    AboutScreenRoute(
        modifier = modifier,
        onNavigateUp = remember(stack) { stack::popBackStack },
        onGoToWebview = remember(stack) { { url -> stack.add(WebViewRoute(url)) } },
    )
}

@Composable
private fun meEntry(
    modifier: Modifier,
    stack: AppBackStack,
) {
    // Each navigation pushes onto the existing stack, so back returns to this screen; only login
    // goes through navigateToLogin.
    MeScreenRoute(
        modifier = modifier,
        onNavigateToProfile = remember(stack) { { stack.add(UserInfoRoute) } },
        onNavigateToSettings = remember(stack) { { stack.add(SettingsRoute) } },
        onNavigateToUserGuide = remember(stack) { { stack.add(UserGuideRoute(null)) } },
        onNavigateToAbout = remember(stack) { { stack.add(AboutRoute) } },
        onNavigationToLogin = remember(stack) { { stack.navigateToLogin() } },
    )
}

@Composable
private fun devicesEntry(
    modifier: Modifier,
    stack: AppBackStack,
    appCurrentTabIndex: MutableIntState,
    key: DevicesRoute,
) {
    // Reading intValue subscribes this entry to tab changes; the devices screen only sees the
    // current value and cannot write it back.
    val navDisplayState = appCurrentTabIndex.intValue
    // Qualified to avoid clashing with the DevicesRoute navigation key of this package.
    com.prirolin.peats.v2.feature.devices.DevicesRoute(
        modifier = modifier,
        onNavigateToHomeForAddNewDevice = remember(stack) { { stack.add(HomeRoute) } },
        onNavigationToAddNewDevice = remember(stack) {
            { deviceId, subject ->
                stack.add(AddNewDeviceRoute(deviceId, subject))
            }
        },
        onNavigateToAppGuideForAddNewDevice = remember(stack) { { stack.clearAndAdd(AppGuideRoute) } },
        onNavigateToLogin = remember(stack) { { stack.navigateToLogin(true) } },
        goOnlineCustomerService = remember {
            { context: Context, userData: UserData, productName: String ->
                OnlineCustomerServiceUtil.openOnlineCustomerService(context, userData, productName)
            }
        },
        currentTabIndex = navDisplayState,
    )
}

@Composable
private fun loginRegisterEntry(
    modifier: Modifier,
    stack: AppBackStack,
    appCurrentTabIndex: MutableIntState,
    key: LoginRegisterRoute,
) {
    // The tab index is read here, so this entry recomposes when appCurrentTabIndex changes and the
    // screen receives the plain Int rather than the mutable state.
    val currentTabIndex = appCurrentTabIndex.intValue
    LoginOrRegisterScreenRoute(
        modifier = modifier,
        type = key.type,
        currentTabIndex = currentTabIndex,
        onNavigateToResetPassword = remember(stack) { { stack.add(ResetPasswordRoute(null)) } },
        onNavigateToWebView = remember(stack) { { url -> stack.add(WebViewRoute(url)) } },
        onLoginSuccess = remember(stack) {
            {
                // Login success navigate to devices and remove this screen,if stack has more screen should remove them.
                stack.login()
                // Order matters: login() runs first so the stack is in its logged-in state before
                // clearAndAdd wipes every entry, including this login screen, and leaves
                // DevicesRoute as the only destination; back then cannot return to login.
                stack.clearAndAdd(DevicesRoute)
            }
        },
        goOnlineCustomerService = remember {
            { context: Context, userData: UserData ->
                OnlineCustomerServiceUtil.openOnlineCustomerService(context, userData, "null")
            }
        },
    )
}
