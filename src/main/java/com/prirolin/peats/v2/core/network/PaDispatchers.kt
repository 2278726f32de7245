/*
 * Lists the two dispatcher kinds, Default and IO, that the Dispatchers qualifier selects.
 */
package com.prirolin.peats.v2.core.network

enum class PaDispatchers {
    Default,
    IO,
}
