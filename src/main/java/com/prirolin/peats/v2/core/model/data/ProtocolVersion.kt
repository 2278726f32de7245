/*
 * Enumerates protocol versions V1 and V2, plus an UNKNOWN value.
 */
package com.prirolin.peats.v2.core.model.data

enum class ProtocolVersion {
    V1,
    V2,
    UNKNOWN
}
