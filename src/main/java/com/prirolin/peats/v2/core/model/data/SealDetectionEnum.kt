/*
 * Seal detection states: idle, detecting, per-ear wearing results, or failure.
 */
package com.prirolin.peats.v2.core.model.data

enum class SealDetectionEnum {
    IDLE,
    DETECTING,
    RESULT_GOOD_WEARING,
    RESULT_BAD_WEARING,
    RESULT_RIGHT_GOOD_LEFT_BAD,
    RESULT_LEFT_GOOD_RIGHT_BAD,
    FAILED
}
