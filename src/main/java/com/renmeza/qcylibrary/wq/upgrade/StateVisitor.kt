/*
 * Callback for code that needs to act on a given upgrade state.
 */
package com.renmeza.qcylibrary.wq.upgrade

interface StateVisitor {
    fun visit(state: UpgradeState)
}
