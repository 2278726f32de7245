/*
 * A no-argument callback that, each time it is invoked, calls navigateToLogin on the back stack it
 * was given.
 */
package com.prirolin.peats.navigation

private class BackStackLoginAction24(
    private val backStack: AppBackStack<*>,
) : () -> Unit {
    override fun invoke() {
        backStack.navigateToLogin()
    }
}
