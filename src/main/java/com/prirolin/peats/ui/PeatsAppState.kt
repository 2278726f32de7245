/*
 * Holds app-wide UI state: a navigation back stack shared by every instance, a Bluetooth-connected
 * flag, and an offline flag derived from the network monitor. Navigation replaces the whole stack
 * with one top-level route, and for HOME it picks Devices or Home by the connection flag passed
 * in. The composable getters read the shared stack to find the current destination and to decide
 * whether the bottom bar shows. The connection flag only changes through updateConnectionState, so
 * reads reflect whatever was last pushed in.
 */
package com.prirolin.peats.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavKey
import androidx.tracing.Trace
import com.prirolin.peats.navigation.AppBackStack
import com.prirolin.peats.navigation.DevicesRoute
import com.prirolin.peats.navigation.HomeRoute
import com.prirolin.peats.navigation.LoginRegisterRoute
import com.prirolin.peats.navigation.TopLevelDestination
import com.prirolin.peats.v2.core.data.util.NetworkMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber
import unnamed.LoginOrRegisterScreenType

/**
 * 管理导航回退栈、网络与蓝牙连接状态的应用级UI状态对象
 */
@Stable
class PeatsAppState(
    coroutineScope: CoroutineScope,
    networkMonitor: NetworkMonitor
) {

    /**
     * Being in the companion, this stack outlives any single PeatsAppState, so recreating the
     * state object keeps the current navigation.
     */
    companion object {
        // 共享的BackStack实例，供屏幕和底部导航栏使用
        private val sharedBackStack = AppBackStack<LoginRegisterRoute>(
            startRoute = DevicesRoute,
            loginRoute = LoginRegisterRoute(LoginOrRegisterScreenType.LOGIN)
        )
    }

    // 蓝牙连接状态
    private var _isBtConnected = false

    /**
     * 离线指示器
     */
    val isOffline: StateFlow<Boolean> = networkMonitor.isOnline
        .map(Boolean::not)
        .stateIn(
            coroutineScope,
            SharingStarted.WhileSubscribed(5_000),
            initialValue = false
        )

    val topLevelDestinations: List<TopLevelDestination> = TopLevelDestination.entries

    val isBtConnected: Boolean get() = _isBtConnected

    /**
     * Writes and logs only when the value differs, so repeated calls with the same flag do
     * nothing; the field is a plain var, not Compose state, so changing it does not by itself
     * trigger recomposition.
     */
    fun updateConnectionState(connected: Boolean) {
        if (_isBtConnected != connected) {
            Timber.d("蓝牙连接状态变化: $_isBtConnected -> $connected")
            _isBtConnected = connected
        }
    }

    /**
     * 共享的导航回退栈
     * 使用AppBackStack替代NavController，提供状态驱动的导航
     *
     * 注意：这是一个单例实例，整个应用共享
     */
    val backStack: AppBackStack<LoginRegisterRoute>
        /**
         * remember just hands back the companion instance, so every caller gets the same stack
         * object.
         */
        @Composable get() = remember {
            sharedBackStack
        }

    /**
     * 当前目标路线的状态，基于共享的回退栈
     */
    val currentDestination: NavKey?
        @Composable get() = sharedBackStack.currentRoute()

    /** 回退栈中包含其路由的第一个顶级目标，没有则为 null。 */
    val currentTopLevelDestination: TopLevelDestination?
        @Composable
        get() = TopLevelDestination.entries.find { topLevelDestination ->
            sharedBackStack.backStack.contains(topLevelDestination.route)
        }

    /** UI logic for navigating to a top level destination in the app. */
    fun navigateToTopLevelDestination(topLevelDestination: TopLevelDestination, isConnected: Boolean) {
        Trace.beginSection("Navigation: ${topLevelDestination.name}")
        try {
            when (topLevelDestination) {
                TopLevelDestination.HOME -> {
                    // HOME页根据设备连接状态决定导航目标
                    // 如果设备未连接，导航到Devices；如果已连接，导航到Home
                    Timber.d("导航HOME: 设备连接状态 = $isConnected")
                    // HOME ignores its own route: disconnected gives DevicesRoute, connected gives
                    // HomeRoute.
                    val key: NavKey = if (!isConnected) {
                        DevicesRoute
                    } else {
                        HomeRoute
                    }
                    // Clearing before adding leaves a single entry, which the following log shows
                    // as size=1.
                    sharedBackStack.backStack.clear()
                    sharedBackStack.backStack.add(key)
                    Timber.d("HOME导航后堆栈: size=${sharedBackStack.backStack.size}, current=${sharedBackStack.currentRoute()}")
                }
                else -> {
                    // 导航到其他顶级目标
                    sharedBackStack.backStack.clear()
                    sharedBackStack.backStack.add(topLevelDestination.route)
                    Timber.d("导航其他: ${topLevelDestination.name}, 设备连接状态 = $isConnected")
                    Timber.d("${topLevelDestination.name}导航后堆栈: size=${sharedBackStack.backStack.size}, current=${sharedBackStack.currentRoute()}")
                }
            }
        } finally {
            // Ending in finally keeps the trace section balanced even if a stack change throws.
            Trace.endSection()
        }
    }

    /**
     * 底部导航是否显示
     * 满足以下条件时显示：
     * 1. 在DevicesDestination页面（设备列表页）
     * 2. 当前路由是某个顶级目标的路由
     */
    val shouldShowBottomBar: Boolean
        @Composable get() {
            val currentNavKey = currentDestination
            return when (currentNavKey) {
                // Checked before the top-level list so the device list page shows the bar even if
                // DevicesRoute is no destination's route; for example, HOME while disconnected
                // lands here and returns true.
                DevicesRoute -> true // 设备列表页始终显示底部导航栏
                null -> false
                else -> topLevelDestinations.map { it.route }.contains(currentNavKey)
            }
        }

    /**
     * 蓝牙是否已连接
     */
    val isConnected: Boolean
        /**
         * Returns the same value as isBtConnected; the Composable getter does not make it
         * observable.
         */
        @Composable get() {
            return isBtConnected
        }

}
