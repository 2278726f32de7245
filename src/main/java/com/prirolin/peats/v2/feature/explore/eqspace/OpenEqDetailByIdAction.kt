package com.prirolin.peats.v2.feature.explore.eqspace

import com.prirolin.peats.v2.core.model.data.EQGroup

/**
 * Opens the EQ detail page for the item's own id.
 */
internal class OpenEqDetailByIdAction (
    private val navigateEqDetailPage: (String) -> Unit,
    private val item: EQGroup,
) : () -> Unit {
    override fun invoke() {
        // Navigates with the id rendered as text, unlike the EQ space action, which may skip
        // navigation.
        navigateEqDetailPage("${item.id}")
    }
}
