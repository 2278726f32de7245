/*
 * Maps each navigation key on the app's single AppBackStack to the composable screen that draws
 * it, and wires the screens' navigation callbacks back into that same stack. PeatsNavDisplay holds
 * the state the entries share: an unread-message counter, a tab index, one back action and a
 * settings composable. It passes the stack and that state to the private entry functions. The
 * callbacks here never edit the list directly; they call add, replase, clearAndAdd, remove,
 * navigateBack and the stack's other helpers, and NavDisplay redraws whatever key is then last.
 * Device adding, for example, runs Devices, AddNewDevice, SelectProduct, ConnectionGuide, back
 * into AddNewDevice and finally replase(DevicesRoute).
 */
package com.prirolin.peats.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import com.example.promptsound.PromptSoundScreenRoute
import com.prirolin.peats.ui.PeatsAppState
import com.prirolin.peats.v2.core.model.data.Content
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.feature.account.AppGuideScreenRoute
import com.prirolin.peats.v2.feature.account.LoginOrRegisterScreenRoute
import com.prirolin.peats.v2.feature.account.ResetPasswordScreenRoute
import com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultScreenRoute
import com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestScreenRoute
import com.prirolin.peats.v2.feature.customerservice.CustomerServiceScreenRoute
import com.prirolin.peats.v2.feature.customerservice.EmailServiceScreenRoute
import com.prirolin.peats.v2.feature.customerservice.FeedbackRoute
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceScreenRoute
import com.prirolin.peats.v2.feature.customerservice.ProductSocialRoute
import com.prirolin.peats.v2.feature.customerservice.SocialMediaScreenRoute
import com.prirolin.peats.v2.feature.customgestures.CustomGesturesScreenRoute
import com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoScreenRoute
import com.prirolin.peats.v2.feature.devices.AddDeviceScreenRoute
import com.prirolin.peats.v2.feature.devices.SelectProductScreenRoute
import com.prirolin.peats.v2.feature.dualdevice.DualDeviceRoute
import com.prirolin.peats.v2.feature.eq.EqualizerScreenRoute
import com.prirolin.peats.v2.feature.eq.custom.CustomEqRoute
import com.prirolin.peats.v2.feature.eq.preset.EqPresetScreenRoute
import com.prirolin.peats.v2.feature.explore.EQDetailsSpaceScreenRoute
import com.prirolin.peats.v2.feature.explore.EQSpaceScreenRoute
import com.prirolin.peats.v2.feature.explore.ExploreScreenRoute
import com.prirolin.peats.v2.feature.explore.PlayMusicScreenRoute
import com.prirolin.peats.v2.feature.explore.WhiteNoiseRoute
import com.prirolin.peats.v2.feature.explore.WhiteNoiseScreenRoute
import com.prirolin.peats.v2.feature.findheadphones.FindHeadphoneScreenRoute
import com.prirolin.peats.v2.feature.home.HomeScreenRoute
import com.prirolin.peats.v2.feature.me.AboutScreenRoute
import com.prirolin.peats.v2.feature.me.MeScreenRoute
import com.prirolin.peats.v2.feature.me.SetScreenRoute
import com.prirolin.peats.v2.feature.me.UserGuideScreenRoute
import com.prirolin.peats.v2.feature.me.UserInfoScreenRoute
import com.prirolin.peats.v2.feature.me.VersionsRoute
import com.prirolin.peats.v2.feature.onlinecustomerservice.OnlineCustomerServiceUtil
import com.prirolin.peats.v2.feature.operationguide.ConnectionGuideRoute as ConnectionGuideScreenRoute
import com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeScreenRoute
import com.prirolin.peats.v2.feature.product.DeviceDetailScreenRoute
import com.prirolin.peats.v2.feature.product.ProductScreenRoute
import com.prirolin.peatsaudio2.ui.WebViewScreen
import com.prirolin.peats.v2.feature.sealdetection.SealDetectionScreenRoute
import timber.log.Timber
import unnamed.LoginOrRegisterScreenType

/**
 * Builds the guide screen's four callbacks, each remembered against the current back stack, so
 * recompositions hand the screen the same lambda instances. A different stack object recreates
 * them. The LoginOrRegisterScreenType the screen passes to navigateLoginScreen is dropped.
 */
@Composable
private fun AppGuideContent(
    modifier: Modifier,
    stack: AppBackStack<LoginRegisterRoute>,
    route: AppGuideRoute,
) {
    // This verbose log runs on every recomposition of this entry, not only when it first appears;
    // the Timber.d logs below run only when a callback fires.
    Timber.v("Rendering: AppGuideRoute")
    val onLogin = remember(stack) {
        { _: LoginOrRegisterScreenType ->
            Timber.d("Navigation: From AppGuide to Login")
            // navigateToLogin is called with no argument here, while the logout paths in this file
            // pass true.
            stack.navigateToLogin()
        }
    }
    val onWebView = remember(stack) {
        { url: String ->
            Timber.d("Navigation: From AppGuide to WebView, url=$url")
            // The url travels inside the WebViewRoute key, and the WebViewRoute entry in
            // PeatsNavDisplay reads it back as it.url.
            stack.add(WebViewRoute(url))
        }
    }
    val onDevices = remember(stack) {
        {
            Timber.d("Navigation: From AppGuide to Devices")
            // Both the guide and the home screen push DevicesRoute with add; the devices screen
            // can in turn return to the guide through clearAndAdd(AppGuideRoute).
            stack.add(DevicesRoute)
        }
    }
    val onBack = remember(stack) {
        {
            Timber.d("Navigation: AppGuide pop back")
            // Uses remove, while the other entries in this file leave through navigateBack,
            // popBackStack or a per-screen back action on the same stack.
            stack.remove()
        }
    }
    AppGuideScreenRoute(
        modifier = modifier,
        navigateLoginScreen = onLogin,
        navigateToWebView = onWebView,
        navigateToDevices = onDevices,
        popBack = { onBack() }
    )
}

/**
 * Follows the same pattern as AppGuideContent with twelve stack-changing callbacks, all keyed on
 * stack. onRoute arrives ready-made from PeatsNavDisplay, and onCustomerService opens the online
 * service directly without touching the back stack.
 */
@Composable
private fun HomeContent(
    onRoute: (Context, UserData, String) -> Unit,
    modifier: Modifier,
    stack: AppBackStack<LoginRegisterRoute>,
    state: MutableIntState,
    route: HomeRoute,
) {
    Timber.v("Rendering: HomeRoute")
    // Reading intValue during composition subscribes this entry to the shared unread counter, so a
    // change recomposes HomeContent and passes the new number down as stateValue.
    // customerServiceEntry reads the same state.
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
            stack.add(EqRoute(eqId = null))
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
            // The product id travels in the key. The Me screen opens the same guide with
            // UserGuideRoute(null), and PeatsNavDisplay maps DevicesUserGuideRoute onto this key.
            stack.add(UserGuideRoute(productId = productId))
        }
    }
    // Has no remember key because it never touches the back stack; it is created once for this
    // entry's place in composition and reused afterwards.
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

/**
 * Remembers two callbacks against stack: a url becomes a WebViewRoute, and a tapped Content
 * becomes a DeviceDetailRoute with its id as productId, which the DeviceDetailRoute entry hands
 * back to DeviceDetailScreenRoute.
 */
@Composable
private fun ProductContent(
    modifier: Modifier,
    stack: AppBackStack<LoginRegisterRoute>,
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
            stack.add(DeviceDetailRoute(productId = content.id))
        }
    }

    ProductScreenRoute(
        modifier = modifier,
        onWebView = onWebView,
        onDetail = onDetail
    )
}

// Entry builders that render the explore, white noise, social media, customer service, email,
// online service, feedback and user info routes, each wiring its callbacks to the back stack.
@Composable
private fun exploreEntry(modifier: Modifier, stack: AppBackStack<LoginRegisterRoute>, route: ExploreRoute) {
  // The EQ space callback's two values are stored in EqSpaceRoute, whose entry in PeatsNavDisplay
  // later gives productName and code to EQSpaceScreenRoute. These lambdas are built inline without
  // remember, so each recomposition passes new instances.
  com.prirolin.peats.v2.feature.explore.ExploreScreenRoute(
    modifier = modifier,
    navigateToEQSpace = { name, dir -> stack.add(EqSpaceRoute(name, dir)) },
    navigateToWhiteNoise = { stack.add(WhiteNoiseRoute) },
    navigateToPlay = { stack.add(PlayMusicRoute) },
  )
}

@Composable
private fun whiteNoiseEntry(modifier: Modifier, stack: AppBackStack<LoginRegisterRoute>, route: WhiteNoiseRoute) {
  // Back goes through navigateBack, the same call as PeatsNavDisplay's shared onBack, and play
  // pushes PlayMusicRoute on the stack.
  WhiteNoiseScreenRoute(
    modifier = modifier,
    onBack = { stack.navigateBack() },
    navigateToPlay = { stack.add(PlayMusicRoute) },
  )
}

@Composable
private fun socialMediaEntry(modifier: Modifier, stack: AppBackStack<LoginRegisterRoute>, route: SocialMediaRoute) {
  SocialMediaScreenRoute(
    modifier = modifier,
    onBack = { stack.navigateBack() },
  )
}

@Composable
private fun customerServiceEntry(
  modifier: Modifier,
  stack: AppBackStack<LoginRegisterRoute>,
  state: MutableIntState,
  route: CustomerServiceRoute,
) {
  // unreadCount is read from the shared counter at composition time, so this screen and
  // HomeContent show the same number. Opening online customer service calls the utility directly
  // and leaves the back stack unchanged.
  CustomerServiceScreenRoute(
    modifier = modifier,
    navigateToFeedback = { stack.add(FeedbackRoute) },
    navigateToSocialMedia = { stack.add(SocialMediaRoute) },
    navigateToOnlineService = { stack.add(OnlineServiceRoute) },
    navigateToEmailService = { stack.add(EmailServiceRoute) },
    navigateToOnlineCustomerService = { context, userData, productName ->
      OnlineCustomerServiceUtil.openOnlineCustomerService(context, userData, productName)
    },
    unreadCount = state.intValue,
  )
}

@Composable
private fun emailServiceEntry(modifier: Modifier, stack: AppBackStack<LoginRegisterRoute>, route: EmailServiceRoute) {
  EmailServiceScreenRoute(
    modifier = modifier,
    onBackClicked = { stack.navigateBack() },
  )
}

@Composable
private fun onlineServiceEntry(modifier: Modifier, stack: AppBackStack<LoginRegisterRoute>, route: OnlineServiceRoute) {
  OnlineServiceScreenRoute(
    modifier = modifier,
    onBack = { stack.navigateBack() },
  )
}

@Composable
private fun feedbackEntry(modifier: Modifier, stack: AppBackStack<LoginRegisterRoute>, route: FeedbackRoute) {
  FeedbackRoute(
    modifier = modifier,
    onBack = { stack.navigateBack() },
  )
}

@Composable
private fun userInfoEntry(modifier: Modifier, stack: AppBackStack<LoginRegisterRoute>, route: UserInfoRoute) {
  // Logging out runs logOut first and then navigateToLogin(true) on the same stack, the same pair
  // of calls the settings screen's logout makes in PeatsNavDisplay.
  UserInfoScreenRoute(
    modifier = modifier,
    onBack = { stack.navigateBack() },
    onLogout = { stack.logOut(); stack.navigateToLogin(true) },
  )
}

// Composable entries for the user guide, about, me, devices and login/register destinations.
@Composable
private fun userGuideEntry(
    modifier: Modifier,
    stack: AppBackStack<LoginRegisterRoute>,
    key: UserGuideRoute,
) {
    // Back here and in aboutEntry is a bound reference to popBackStack, remembered per stack so
    // the reference is created once; the entries below use navigateBack or per-screen back actions
    // instead.
    UserGuideScreenRoute(
        modifier = modifier,
        productId = key.productId,
        onBack = remember(stack) { stack::popBackStack },
        navigateToWebView = remember(stack) { { url -> stack.add(WebViewRoute(url)) } },
    )
}

@Composable
private fun aboutEntry(
    modifier: Modifier,
    stack: AppBackStack<LoginRegisterRoute>,
) {
    // Has the same two callbacks as userGuideEntry but takes no product id and no key.
    AboutScreenRoute(
        modifier = modifier,
        onBack = remember(stack) { stack::popBackStack },
        navigateToWebView = remember(stack) { { url -> stack.add(WebViewRoute(url)) } },
    )
}

@Composable
private fun meEntry(
    modifier: Modifier,
    stack: AppBackStack<LoginRegisterRoute>,
) {
    // Every callback is remembered against stack. The user guide opens with a null productId,
    // unlike HomeContent, which passes the id it was given.
    MeScreenRoute(
        modifier = modifier,
        navigateToUserInfo = remember(stack) { { stack.add(UserInfoRoute) } },
        navigateToSettings = remember(stack) { { stack.add(SettingsRoute) } },
        navigateToUserGuide = remember(stack) { { stack.add(UserGuideRoute(null)) } },
        navigateToAbout = remember(stack) { { stack.add(AboutRoute) } },
        navigateToLogin = remember(stack) { { stack.navigateToLogin() } },
    )
}

/**
 * AddNewDeviceRoute is built here from deviceId and subject, while ConnectionGuideEntry builds the
 * same key from a name and address; AddNewDeviceEntry reads route.name and route.address either
 * way.
 */
@Composable
private fun devicesEntry(
    modifier: Modifier,
    stack: AppBackStack<LoginRegisterRoute>,
    appCurrentTabIndex: MutableIntState,
    key: DevicesRoute,
) {
    // The tab index is read during composition, so a change to the shared currentTabIndex state
    // recomposes the devices screen with the new value. loginRegisterEntry reads the same state.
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
    stack: AppBackStack<LoginRegisterRoute>,
    appCurrentTabIndex: MutableIntState,
    key: LoginRegisterRoute,
) {
    val currentTabIndex = appCurrentTabIndex.intValue
    // type is taken from the LoginRegisterRoute key on the stack, so two login entries can carry
    // different types. A password reset opened from here starts with ResetPasswordRoute(null),
    // while settings pushes one with an email.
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

// Composable entries for the later navigation destinations: account reset, firmware
// upgrade, device info, EQ presets, seal detection, device adding, product selection,
// connection guide and prompt sound.

@Composable
private fun ResetPasswordEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: ResetPasswordRoute,
) {
    // Both callbacks come from helper calls on the back stack and are fetched again on every
    // recomposition, since nothing here wraps them in remember. The entries below follow the same
    // scheme for their back actions.
    ResetPasswordScreenRoute(
        modifier = modifier,
        onNavigateToLogin = backStack.resetPasswordBackAction(),
        onResetSuccess = backStack.resetPasswordDoneAction(),
    )
}

@Composable
private fun OtaUpgradeEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: OtaUpgradeNavigation,
) {
    // There are two ways out: onNavigateToHome pushes HomeRoute with add, while up uses the
    // stack's own otaUpgradeBackAction. The key is pushed from HomeContent's onOtaUpgrade.
    OtaUpgradeScreenRoute(
        modifier = modifier,
        onNavigateToHome = { backStack.add(HomeRoute) },
        onNavigateUp = backStack.otaUpgradeBackAction(),
    )
}

@Composable
private fun DeviceInfoEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: DeviceInfoRoute,
) {
    // Pushed from HomeContent's onDeviceInfo; up uses the stack's deviceInfoBackAction rather than
    // the shared onBack.
    DeviceInfoScreenRoute(
        modifier = modifier,
        onNavigateUp = backStack.deviceInfoBackAction(),
    )
}

@Composable
private fun EqPresetEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: EqPresetRoute,
) {
    // Reached from the equalizer's preset action, which pushes EqPresetRoute; leaving uses
    // eqPresetBackAction, not the shared onBack.
    EqPresetScreenRoute(
        modifier = modifier,
        onBack = backStack.eqPresetBackAction(),
    )
}

@Composable
private fun SealDetectionEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: SealDetectionRoute,
) {
    // Pushed from HomeContent's onSealDetection; up uses sealDetectionBackAction.
    SealDetectionScreenRoute(
        modifier = modifier,
        onNavigateUp = backStack.sealDetectionBackAction(),
    )
}

@Composable
private fun AddNewDeviceEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: AddNewDeviceRoute,
) {
    // name and address arrive in the key from either the devices list or the connection guide.
    // Manual connection pushes SelectProductRoute, which starts the loop SelectProduct,
    // ConnectionGuide and back to a fresh AddNewDeviceRoute.
    AddDeviceScreenRoute(
        modifier = modifier,
        name = route.name,
        address = route.address,
        navigateManualConnection = { backStack.add(SelectProductRoute) },
        navigateToDevices = { backStack.replase(DevicesRoute) }, // back to the list, not a second copy of it
        popBack = backStack.addNewDeviceBackAction(),
    )
}

@Composable
private fun SelectProductEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: SelectProductRoute,
) {
    // imagUrl and steps from the selected product are packed into ConnectionGuideRoute, which
    // ConnectionGuideEntry unpacks into the guide screen's imageUrl and stepDescriptions.
    SelectProductScreenRoute(
        modifier = modifier,
        onNavigateToAddNewDevice = { imagUrl, steps ->
            backStack.add(
                ConnectionGuideRoute(
                    imageUrl = imagUrl,
                    steps = steps,
                )
            )
        },
        onNavigateUp = backStack.selectProductBackAction(),
    )
}

@Composable
private fun ConnectionGuideEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: ConnectionGuideRoute,
) {
    // ConnectionGuideScreenRoute is the import alias of the operation guide's ConnectionGuideRoute
    // composable; the alias keeps it apart from this package's navigation key of the same simple
    // name.
    ConnectionGuideScreenRoute(
        modifier = modifier,
        imageUrl = route.imageUrl,
        stepDescriptions = route.steps,
        navigateScanNewDevice = { name, address ->
            backStack.add(AddNewDeviceRoute(name, address))
        },
        popBack = backStack.connectionGuideBackAction(),
    )
}

@Composable
private fun PromptSoundEntry(
    modifier: Modifier,
    backStack: AppBackStack<LoginRegisterRoute>,
    route: PromptSoundRoute,
) {
    // Pushed from HomeContent's onPromptSound; back uses promptSoundBackAction, like the other
    // helper-based entries.
    PromptSoundScreenRoute(
        modifier = modifier,
        onBackClick = backStack.promptSoundBackAction(),
    )
}

/**
 * Shows the screen of the route on top of the app's back stack; system back pops it.
 */
@Composable
fun PeatsNavDisplay(
    modifier: Modifier = Modifier,
    appState: PeatsAppState,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    // Every entry below gets this same object, so all navigation in this display goes through one
    // AppBackStack, whose backStack list NavDisplay observes.
    val stack = appState.backStack
    // The unread message count of the customer-service chat and the tab the account screens open on.
    val messageCount = remember { mutableIntStateOf(0) }
    // Both counters start at 0. remember keeps them across recompositions but not across activity
    // recreation, since they are not saveable.
    val currentTabIndex = remember { mutableIntStateOf(0) }
    // Created once and handed to HomeContent as onRoute; the other entries build their own copies
    // of the same utility call.
    val openCustomerService = remember {
        { context: Context, userData: UserData, productName: String ->
            OnlineCustomerServiceUtil.openOnlineCustomerService(context, userData, productName)
        }
    }
    // This one back action is shared: NavDisplay calls it for system back, and many entries below
    // pass it as their on-screen back, so both paths run navigateBack.
    val onBack: () -> Unit = remember(stack) { { stack.navigateBack() } }
    // A plain composable lambda, not remembered, that two entries invoke so SettingsRoute and
    // SettingRoute draw an identical screen. Its logout runs logOut before navigateToLogin(true),
    // as in userInfoEntry, and a reset carries the email into ResetPasswordRoute.
    val settings: @Composable () -> Unit = {
        SetScreenRoute(
            modifier = modifier,
            onBack = onBack,
            logout = { stack.logOut(); stack.navigateToLogin(true) },
            navigateResetPassword = { email -> stack.add(ResetPasswordRoute(email)) },
        )
    }
    NavDisplay(
        backStack = stack.backStack,
        onBack = onBack,
        // each entry keeps its own view models, cleared when it leaves the back stack
        entryDecorators = listOf(rememberSaveableStateHolderNavEntryDecorator(), rememberViewModelStoreNavEntryDecorator()),
        entryProvider = entryProvider(fallback = UnknownScreenEntryProvider) {
            // entry<T> matches on the key's class; a key whose class is not listed here goes to
            // UnknownScreenEntryProvider instead.
            entry<AppGuideRoute> { AppGuideContent(modifier, stack, it) }
            entry<HomeRoute> { HomeContent(openCustomerService, modifier, stack, messageCount, it) }
            entry<ProductRoute> { ProductContent(modifier, stack, it) }
            entry<ExploreRoute> { exploreEntry(modifier, stack, it) }
            entry<WhiteNoiseRoute> { whiteNoiseEntry(modifier, stack, it) }
            entry<SocialMediaRoute> { socialMediaEntry(modifier, stack, it) }
            entry<CustomerServiceRoute> { customerServiceEntry(modifier, stack, messageCount, it) }
            entry<EmailServiceRoute> { emailServiceEntry(modifier, stack, it) }
            entry<OnlineServiceRoute> { onlineServiceEntry(modifier, stack, it) }
            entry<FeedbackRoute> { feedbackEntry(modifier, stack, it) }
            entry<UserInfoRoute> { userInfoEntry(modifier, stack, it) }
            entry<UserGuideRoute> { userGuideEntry(modifier, stack, it) }
            // DevicesUserGuideRoute stays on the stack as its own key but is drawn by building a
            // UserGuideRoute with the same productId, so both keys show the same guide screen.
            entry<DevicesUserGuideRoute> { userGuideEntry(modifier, stack, UserGuideRoute(it.productId)) }
            entry<AboutRoute> { aboutEntry(modifier, stack) }
            entry<MeRoute> { meEntry(modifier, stack) }
            entry<DevicesRoute> { devicesEntry(modifier, stack, currentTabIndex, it) }
            entry<LoginRegisterRoute> { loginRegisterEntry(modifier, stack, currentTabIndex, it) }
            entry<ResetPasswordRoute> { ResetPasswordEntry(modifier, stack, it) }
            entry<OtaUpgradeNavigation> { OtaUpgradeEntry(modifier, stack, it) }
            entry<DeviceInfoRoute> { DeviceInfoEntry(modifier, stack, it) }
            entry<EqPresetRoute> { EqPresetEntry(modifier, stack, it) }
            entry<SealDetectionRoute> { SealDetectionEntry(modifier, stack, it) }
            entry<AddNewDeviceRoute> { AddNewDeviceEntry(modifier, stack, it) }
            entry<SelectProductRoute> { SelectProductEntry(modifier, stack, it) }
            entry<ConnectionGuideRoute> { ConnectionGuideEntry(modifier, stack, it) }
            entry<PromptSoundRoute> { PromptSoundEntry(modifier, stack, it) }
            // navigateToAdaptiveEq chooses by eqId: null opens AdaptiveEqTestRoute, while any
            // non-null id x opens AdaptiveEqResultRoute(x).
            entry<EqRoute> {
                EqualizerScreenRoute(
                    modifier = modifier,
                    navigateToPresetEq = { stack.add(EqPresetRoute) },
                    navigateToCustomEq = { stack.add(CustomEqRoute) },
                    navigateToAdaptiveEq = { eqId -> stack.add(if (eqId == null) AdaptiveEqTestRoute else AdaptiveEqResultRoute(eqId)) },
                    navigateToLogin = { stack.navigateToLogin() },
                    onBack = onBack,
                )
            }
            entry<CustomEqRoute> { CustomEqRoute(onBackClick = onBack, modifier = modifier) }
            entry<AdaptiveEqTestRoute> {
                // The test and result screens move to each other with replase rather than add,
                // using the eqId the test returns or the eqIdArg stored in the result key.
                AdaptiveEqTestScreenRoute(onBack = onBack, navigateToResult = { eqId -> stack.replase(AdaptiveEqResultRoute(eqId)) })
            }
            entry<AdaptiveEqResultRoute> {
                AdaptiveEqResultScreenRoute(eqIdArg = it.eqIdArg, onBack = onBack, navigateToTest = { stack.replase(AdaptiveEqTestRoute) })
            }
            // EQSpaceScreenRoute gets the productName and code that exploreEntry stored; a chosen
            // id opens EqDetailsRoute, which the next entry turns into a number.
            entry<EqSpaceRoute> {
                EQSpaceScreenRoute(
                    onBack = onBack,
                    navigateEqDetailPage = { id -> stack.add(EqDetailsRoute(id)) },
                    deviceName = it.productName,
                    otaCode = it.code,
                )
            }
            // eqId is converted with toIntOrNull: "12" gives 12, while null or a non-numeric
            // string such as "abc" gives a null productId.
            entry<EqDetailsRoute> { EQDetailsSpaceScreenRoute(onBack = onBack, productId = it.eqId?.toIntOrNull()) }
            entry<DualDeviceRoute> { DualDeviceRoute(modifier = modifier, onBackClick = onBack) }
            entry<FindHeadphoneRoute> { FindHeadphoneScreenRoute(onBack = onBack, modifier = modifier) }
            entry<CustomGesturesRoute> { CustomGesturesScreenRoute(onBack = onBack, modifier = modifier) }
            entry<PlayMusicRoute> { PlayMusicScreenRoute(onBack = onBack, modifier = modifier) }
            // NoiseRoute draws through the WhiteNoiseRoute composable, whose play action pushes
            // PlayMusicRoute just as whiteNoiseEntry does.
            entry<NoiseRoute> { WhiteNoiseRoute(onBack = onBack, navigatePlayPage = { stack.add(PlayMusicRoute) }) }
            // The page address is the url stored in the key by the many add(WebViewRoute(url))
            // callbacks in this file.
            entry<WebViewRoute> { WebViewScreen(url = it.url, onBack = onBack) }
            entry<DeviceDetailRoute> {
                // productId comes from the Content id chosen on the product screen, and links on
                // the detail page push another WebViewRoute on top.
                DeviceDetailScreenRoute(productId = it.productId, onBack = onBack, onWebView = { url -> stack.add(WebViewRoute(url)) })
            }
            entry<SocialRoute> { ProductSocialRoute(modifier = modifier, onBack = onBack) }
            // SettingRoute is a second key for the same settings screen.
            entry<SettingsRoute> { settings() }
            entry<SettingRoute> { settings() }
            // DeiceVersionRoute shows the versions screen, which opens web pages through the same
            // WebViewRoute push.
            entry<DeiceVersionRoute> { VersionsRoute(onBack = onBack, navigateToWebView = { url -> stack.add(WebViewRoute(url)) }) }
        },
    )
}
