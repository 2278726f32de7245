/*
 * Noise-control modes keyed by an integer code.
 */
package com.prirolin.peats.v2.core.data.model

enum class NoiseControlMode(val code: Int) {
    NORMAL(0),
    ANC(1),
    TRANSPARENCY(2);

    companion object {
        fun getNoiseControlModeByCode(code: Int): NoiseControlMode {
            // Codes other than 0, 1 or 2 throw NoSuchElementException.
            return entries.first { it.code == code }
        }
    }
}
