/*
 * Upgrade state whose start and response handlers do nothing, so any reply that reaches it is
 * dropped.
 */
package com.renmeza.qcylibrary.wq.upgrade

class IdleState() : UpgradeState() {
    override fun onStart() {

    }

    override fun handleResponse(response: ByteArray) {

    }
}
