/*
 * Builds the root Compose UI of the app from a PeatsAppState. The first PeatsApp overload picks
 * the background gradient, turns the offline flag into a snackbar and then calls the second
 * overload. It also draws a toast host centered over everything. The second overload builds the
 * navigation items from appState's top-level destinations and starts navigation when one is
 * clicked. It also shows PeatsNavDisplay inside a Scaffold. One SnackbarHostState is created in
 * the first overload and passed down, so offline notices and messages from screens share the same
 * host and queue.
 */
package com.prirolin.peats.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.WindowAdaptiveInfo
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.app.v2.R
import com.prirolin.peats.navigation.PeatsNavDisplay
import com.prirolin.peats.navigation.TopLevelDestination
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsBackground
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsGradientBackground
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsNavigationDefaults
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsNavigationSuiteScaffold
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsNavigationSuiteScope
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.GradientColors
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.LocalGradientColors
import com.prirolin.peatsaudio2.ui.CenterToastHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@Composable
fun PeatsApp(
    appState: PeatsAppState,
    modifier: Modifier = Modifier,
    info: WindowAdaptiveInfo = currentWindowAdaptiveInfo(),
) {
    // True only while the current top-level destination is HOME. It decides whether the themed
    // LocalGradientColors or a default GradientColors() fills the background.
    val shouldDetectedPaneOverlay =
        appState.currentTopLevelDestination == TopLevelDestination.HOME

    val paneOverlayDetected = rememberSaveable {
        mutableStateOf(false)
    }

    PeatsBackground(modifier = modifier) {
        val gradientBackgroundColors =
            if (shouldDetectedPaneOverlay) {
                LocalGradientColors.current
            } else {
                GradientColors()
            }
        PeatsGradientBackground(gradientColors = gradientBackgroundColors) {
            val snackbarHostState = remember { SnackbarHostState() }
            val isOffline by appState.isOffline.collectAsStateWithLifecycle()

            // The string is read here during composition because the LaunchedEffect body below
            // runs in a coroutine, where stringResource cannot be called.
            val notConnectedMessage = stringResource(R.string.not_connected_network)
            // The effect restarts whenever isOffline changes. Going offline shows a snackbar that
            // stays until it is dismissed. Going back online cancels the previous run, and
            // cancelling the suspended showSnackbar call removes that snackbar.
            LaunchedEffect(isOffline) {
                if (isOffline) {
                    snackbarHostState.showSnackbar(
                        message = notConnectedMessage,
                        duration = SnackbarDuration.Indefinite,
                    )
                }
            }

            // Passes on the same snackbarHostState, so the Scaffold's SnackbarHost in the second
            // overload shows the offline message.
            PeatsApp(
                appState = appState,
                snackbarHostState = snackbarHostState,
                info = info,
            )

            // Placed after the app content inside the gradient's box scope, so it draws on top,
            // centered on the whole screen.
            CenterToastHost(
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}

/**
 * Second overload: it takes a snackbar host from the caller instead of creating one, and it owns
 * the navigation suite and the content Scaffold.
 */
@Composable
fun PeatsApp(
    appState: PeatsAppState,
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    info: WindowAdaptiveInfo = currentWindowAdaptiveInfo(),
) {
    // This is the whole back stack, not a single route. Selection is decided by asking whether a
    // destination's route appears anywhere in its hierarchy.
    val currentDestination = appState.backStack
    val coroutineScope = rememberCoroutineScope()

    // 获取蓝牙连接状态 (连接标识)
    val isBtConnected = appState.isConnected
    
    // 使用AppState中计算好的导航栏显示状态
    val showBottomBar = appState.shouldShowBottomBar
    
    // 调试日志：跟踪状态变化
    LaunchedEffect(showBottomBar) {
        // Runs once per change of showBottomBar, not on every recomposition, because the value is
        // the effect key.
        Timber.d("底部导航栏显示状态: showBottomBar=$showBottomBar")
    }
    
    // 使用 remember 并添加依赖项以避免不必要的重新计算
    val customNavSuiteItems = remember(showBottomBar, appState, currentDestination, isBtConnected, coroutineScope) {
        { it: PeatsNavigationSuiteScope ->
            // 只有在showBottomBar为true时才渲染导航菜单项
            if (showBottomBar) {
                // The item lambda is rebuilt only when one of the remember keys changes. A new
                // Bluetooth state or back stack therefore yields fresh click handlers and
                // selection flags.
                Timber.d("渲染底部导航栏，项目数量: ${appState.topLevelDestinations.size}")
                
                // Items are added in the order of topLevelDestinations. More than one can show as
                // selected if several of their routes are in the back stack hierarchy.
                appState.topLevelDestinations.forEach { destination ->
                    val selected = currentDestination.isRouteInHierarchy(destination.route)
                    // Captured once per item and reused for the test tag, the click log and the
                    // navigation log, so all three name the same destination.
                    val destinationName = destination.name
                    
                    Timber.v("构建底部导航项: $destinationName, selected=$selected")

                    // 添加测试标记
                    val baseModifier = Modifier.testTag("PeatsNavItem_$destinationName")

                    // 创建基础导航栏项，未读状态的点当前未启用
                    it.item(
                        selected = selected,
                        onClick = {
                            // 添加点击日志，便于调试
                            Timber.i("底部导航点击: $destinationName, isBtConnected=$isBtConnected")
                            
                            // 在主线程立即调度
                            val mainDispatcher = Dispatchers.Main.immediate
                            
                            // 使用try-catch捕获可能的异常
                            coroutineScope.launch(mainDispatcher) {
                                // The launch uses Dispatchers.Main.immediate, so when the click
                                // already runs on the main thread, navigation starts at once
                                // instead of waiting to be posted.
                                try {
                                    // isBtConnected is the value captured when this lambda was
                                    // last built; it is a remember key, so a change in connection
                                    // rebuilds the handler with the new value.
                                    appState.navigateToTopLevelDestination(destination, isBtConnected)
                                    Timber.d("导航完成: $destinationName")
                                } catch (e: Exception) {
                                    // Any exception from navigation is logged and swallowed, so a
                                    // failed navigation leaves the current screen as it is instead
                                    // of ending the coroutine with an error.
                                    Timber.e(e, "导航失败: $destinationName")
                                }
                            }
                        },
                        // 应用基础修饰符
                        modifier = baseModifier.then(if (false) Modifier.notificationDot() else Modifier),
                        icon = {
                            Icon(
                                painter = painterResource(destination.unselectedIconId),
                                contentDescription = null,
                            )
                        },
                        selectedIcon = {
                            Icon(
                                painterResource(id = destination.selectedIconId),
                                contentDescription = null,
                            )
                        },
                        label = {
                            Text(
                                text = stringResource(destination.iconTextId),
                                color = if (selected) PeatsNavigationDefaults.navigationSelectedItemColor() else PeatsNavigationDefaults.navigationContentColor(),
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                            )
                        },
                    )
                }
            } else {
                // The scaffold below also gets showBottomBar, so hiding the items here and hiding
                // the bar there follow the same flag.
                Timber.d("底部导航栏被隐藏")
            }
        }
    }
    
    // Receives the remembered item lambda. It changes identity only when its keys change, which
    // limits rebuilding of the navigation suite.
    PeatsNavigationSuiteScaffold(
        navigationSuiteItems = customNavSuiteItems,
        info = info,
        // 直接使用计算好的showBottomBar变量
        showNavigationSuiteItems = showBottomBar,
    ) {
        // The container is transparent so the gradient drawn by the first overload shows through.
        // Content insets are zero because the Column applies the Scaffold padding, consumes it so
        // children do not apply it again, and then adds only the horizontal safe-drawing insets.
        Scaffold(
            modifier = modifier,
            snackbarHost = {
                SnackbarHost(hostState = snackbarHostState)
            },
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onBackground,
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .consumeWindowInsets(padding)
                    .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
            ) {
                val currentTopLevelDestination = appState.currentTopLevelDestination
                Box {
                    // The background is painted before the 16dp horizontal padding and the system
                    // bar padding, so it also fills the padded area. The snackbar callback returns
                    // true only when the user taps the action label, and it is remembered per host
                    // so its identity stays stable.
                    PeatsNavDisplay(
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.background)
                            .padding(horizontal = 16.dp)
                            .systemBarsPadding(),
                        appState = appState,
                        onShowSnackbar = remember(snackbarHostState) {
                            { message, action ->
                                snackbarHostState.showSnackbar(
                                    message = message,
                                    actionLabel = action,
                                    duration = SnackbarDuration.Short,
                                ) == SnackbarResult.ActionPerformed
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Draws the content first and then a 5dp circle in the tertiary color. For example, the center
 * moves 64dp × 0.45 = 28.8dp right and 32dp × 0.45 + 6dp = 20.4dp up.
 */
private fun Modifier.notificationDot(): Modifier =
    composed {
        // The color is read in the composed block because drawWithContent's draw scope cannot read
        // MaterialTheme.
        val tertiaryColor = MaterialTheme.colorScheme.tertiary
        drawWithContent {
            drawContent()
            drawCircle(
                tertiaryColor,
                radius = 5.dp.toPx(),
                center = center + Offset(
                    64.dp.toPx() * .45f,
                    32.dp.toPx() * -.45f - 6.dp.toPx(),
                ),
            )
        }
    }
