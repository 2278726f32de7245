/*
 * A no-argument callback that, each time it is invoked, calls remove on the back stack it was
 * given.
 */
package com.prirolin.peats.navigation

private class BackStackRemoveAction10(
    private val backStack: AppBackStack<*>,
) : () -> Unit {
    override fun invoke() {
        backStack.remove()
    }
}
