/*
 * Keeps a Compose-observable stack of NavKey routes and holds back routes marked RequiresLogin
 * until the user logs in. add is the main entry point. It ignores a route equal to the current
 * top, sends a protected route to the login route while logged out and remembers it as pending,
 * and empties the stack before pushing a top-level destination. login sets the flag and puts the
 * pending route in place of the login entry, while logOut clears the flag and strips every
 * protected route. The other helpers are built from add, remove and clearAndAdd.
 */
package com.prirolin.peats.navigation

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation3.runtime.NavKey
import com.prirolin.peats.v2.feature.onlinecustomerservice.OnlineCustomerServiceUtil
import timber.log.Timber

/**
 * loginRoute is typed T while startRoute and pushed routes are any NavKey.
 */
class AppBackStack<T : NavKey>(
    startRoute: NavKey,
    private val loginRoute: T,
) {

    // Marks routes that are only reachable while logged in
    interface RequiresLogin

    /**
     * Adding one of these through add empties the stack first, so it ends up as the only entry.
     */
    val topLevelDestinations = TopLevelDestination.entries.map { it.route }

    /**
     * Starts with startRoute; as snapshot state, changes trigger recomposition of readers.
     */
    val backStack: SnapshotStateList<NavKey> = mutableStateListOf(startRoute)

    /**
     * Starts true, so a protected route added before any logOut is pushed directly.
     */
    private val isLoggedInState = mutableStateOf(true)

    /**
     * Holds one route at most: a later redirect overwrites it, and login or an explicit add of
     * loginRoute clears it.
     */
    private var onLoginSuccessRoute: NavKey? = null

    init {
        Timber.i("AppBackStack: Initialized with startRoute=$startRoute, loginRoute=$loginRoute")
    }

    private fun setLoggedIn(loggedIn: Boolean) {
        isLoggedInState.value = loggedIn
    }

    fun isLoggedIn() = isLoggedInState.value

    fun add(route: NavKey) {
        Timber.d("AppBackStack.add: Adding route $route, new stack size: ${backStack.size}")

        // Compares by equality, so a data class route with the same fields as the top counts as
        // already present.
        if (currentRoute() == route) {
            Timber.d("AppBackStack.add: Already at route $route, skipping to avoid flicker")
            return
        }

        // Example: logged out, add(CustomEqRoute) pushes loginRoute and stores CustomEqRoute;
        // login() later swaps the login entry for CustomEqRoute.
        if (route is RequiresLogin && !isLoggedIn()) {
            onLoginSuccessRoute = route
            Timber.i("AppBackStack.add: Route $route requires login, storing as pending destination and navigating to login")
            backStack.add(loginRoute)
        } else {
            // Only reached for allowed routes, so a redirected route never clears the stack.
            if (route in topLevelDestinations) {
                Timber.d("AppBackStack.add: Clearing stack for top level destination: $route")
                backStack.clear()
            }
            backStack.add(route)
            Timber.d("AppBackStack.add: Added route $route, new stack size: ${backStack.size}")
        }

        // Runs after the push; a redirected route is not loginRoute itself, so its pending entry
        // survives.
        if (route == loginRoute) {
            Timber.d("AppBackStack.add: Explicit navigation to login, clearing pending destination")
            onLoginSuccessRoute = null
        }
    }

    /**
     * If the new route equals the entry exposed by the pop, add skips it: [A, B] replase(A) leaves
     * [A].
     */
    fun replase(route: NavKey) {
        remove()
        add(route)
    }

    /**
     * With cleanStack the login route becomes the only entry.
     */
    fun navigateToLogin(cleanStack: Boolean = false) {
        Timber.d("AppBackStack.navigateToLogin: Navigating to login screen")
        if (cleanStack) {
            clearAndAdd(loginRoute)
        } else {
            add(loginRoute)
        }
    }

    /**
     * With a key, removes its first occurrence and returns that key even if it was absent; without
     * one, pops the top, returning null on an empty stack.
     */
    fun remove(navKey: NavKey? = null): NavKey? {
        val route = if (navKey != null) navKey.also { backStack.remove(it) } else backStack.removeLastOrNull()
        Timber.d("AppBackStack.remove: Removed route $route, new stack size: ${backStack.size}")
        return route
    }

    fun navigateBack() {
        remove()
    }

    fun popBackStack() = navigateBack()

    // The screens' back callbacks: each pops the screen off the stack.
    fun resetPasswordBackAction(): () -> Unit = ::navigateBack
    fun resetPasswordDoneAction(): () -> Unit = ::navigateBack
    fun otaUpgradeBackAction(): () -> Unit = ::navigateBack
    fun deviceInfoBackAction(): () -> Unit = ::navigateBack
    fun eqPresetBackAction(): () -> Unit = ::navigateBack
    fun sealDetectionBackAction(): () -> Unit = ::navigateBack
    fun addNewDeviceBackAction(): () -> Unit = ::navigateBack
    fun selectProductBackAction(): () -> Unit = ::navigateBack
    fun connectionGuideBackAction(): () -> Unit = ::navigateBack
    fun promptSoundBackAction(): () -> Unit = ::navigateBack

    /**
     * Without a pending route the stack is left as is, so the login screen stays on top.
     */
    fun login() {
        Timber.i("AppBackStack.login: User logged in, pending destination: $onLoginSuccessRoute")
        setLoggedIn(true)

        // Pushes the pending route before dropping login so the stack is never left empty; the
        // pending route is cleared afterwards.
        onLoginSuccessRoute?.let { route ->
            Timber.d("AppBackStack.login: Navigating to pending destination: $route")
            backStack.add(route)
            backStack.remove(loginRoute)
            onLoginSuccessRoute = null
        }
    }

    fun logOut() {
        Timber.i("AppBackStack.logOut: User logged out, cleaning up protected routes")
        setLoggedIn(false)
        // Counted before removal only for the log line.
        val removedCount = backStack.count { it is RequiresLogin }
        backStack.removeAll { it is RequiresLogin }
        Timber.d("AppBackStack.logOut: Removed $removedCount protected routes")

        OnlineCustomerServiceUtil.logoutYSFUser()
    }

    /**
     * Null when the stack is empty.
     */
    fun currentRoute(): NavKey? = backStack.lastOrNull()

    /**
     * Looks only at the top entry, so a route deeper in the stack gives false.
     */
    fun isRouteInHierarchy(route: NavKey): Boolean {
        val isCurrent = backStack.lastOrNull() == route
        Timber.v("AppBackStack.isRouteInHierarchy: Checking if $route is current route: $isCurrent")
        return isCurrent
    }

    /**
     * Replaces the whole stack with one route and leaves the pending destination untouched.
     */
    fun clearAndAdd(route: NavKey) {
        Timber.d("AppBackStack.clearAndAdd: 清空导航栈并添加路由 $route")
        backStack.clear()
        backStack.add(route)
        Timber.d("AppBackStack.clearAndAdd: 路由添加后，当前路由为 ${currentRoute()}, 堆栈大小: ${backStack.size}")
    }
}
