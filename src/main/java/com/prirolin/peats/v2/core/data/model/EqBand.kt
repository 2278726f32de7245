/*
 * One equalizer band: centre frequency, gain and q value.
 */
package com.prirolin.peats.v2.core.data.model

data class EqBand(val frequency: Float, val gain: Float, val q: Float)
