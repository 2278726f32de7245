/*
 * Describes an equalizer as bands plus master gain and style, where a sentinel id marks one not
 * yet saved.
 */
package com.prirolin.peats.v2.core.model.data

data class Equalizer(
    private val _id: String = NEW_EQ_ID,
    val name: String,
    val code: String = "",
    val bands: List<EqualizerBand>,
    val masterGain: Double = 0.0,
    val bgImage: String? = null,
    val dataStyle: EqDataStyle? = null,
    val description: String? = null,
    val isActivated: Boolean = false,
    val style: EqStyleEnum = EqStyleEnum.NONE,
) {
    /**
     * Null while the sentinel is present; idRaw keeps the sentinel.
     */
    val id: String? = if (_id == NEW_EQ_ID) null else _id
    val idRaw: String = _id

    /**
     * Returns a copy with every band's gain set to 0.0; all other fields stay unchanged.
     */
    fun resetGains(): Equalizer {
        return this.copy(bands = bands.map { it.copy(gain = 0.0) })
    }

    companion object {
        const val NEW_EQ_ID = "NEW_EQ_ID"
    }
}
