package com.prirolin.peats.v2.feature.explore.eqspace

import com.prirolin.peats.v2.core.model.data.EQGroup

/**
 * Opens the EQ detail page for the item's EQ space id, if it has one.
 */
internal class OpenEqSpaceDetailAction (
    private val item: EQGroup,
    private val navigateEqDetailPage: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // With no EQ space id, the click does nothing.
        item.eqSpaceId?.let {
            navigateEqDetailPage("$it")
        }
    }
}
