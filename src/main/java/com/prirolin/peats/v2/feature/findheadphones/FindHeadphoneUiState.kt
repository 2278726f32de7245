/*
 * Holds the three states of the find-headphones screen: loading, an error carrying the Throwable,
 * or success.
 */
package com.prirolin.peats.v2.feature.findheadphones

import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.MapLocation
import java.util.Locale

sealed interface FindHeadphoneUiState {
    data object Loading : FindHeadphoneUiState

    /**
     * location and locationDescription are nullable separately; the screen needs location to show
     * any place and falls back to coordinates when only the description is missing.
     */
    data class Success(
        val isLeftRing: Boolean,
        val isRightRing: Boolean,
        val battery: Battery,
        val location: MapLocation?,
        val locationDescription: String?,
        val showNineDashLineDispute: Boolean = false,
        val appLanguage: Locale,
    ) : FindHeadphoneUiState

    data class Error(val e: Throwable) : FindHeadphoneUiState
}
