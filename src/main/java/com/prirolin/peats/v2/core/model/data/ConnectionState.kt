/*
 * Models a connection as one of four sealed states, so `when` checks stay exhaustive; only Failure
 * carries data, its cause.
 */
package com.prirolin.peats.v2.core.model.data

sealed class ConnectionState {
    data object Connected : ConnectionState()
    data object Connecting : ConnectionState()
    data object Disconnected : ConnectionState()
    data class Failure(
        val exception: Throwable
    ) : ConnectionState()
}
