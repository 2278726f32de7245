/*
 * Draws one series label in bold 10sp text. Its colour depends on a shared selected index that is
 * read during composition, so a change to that index recomposes it.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class SeriesItemText(
    private val index: Int,
    private val item: String,
    private val selectedItemIndex: MutableIntState,
) {

    @Composable
    fun RowScope.invoke() {
        Text(
            text = item,
            color = when (selectedItemIndex.intValue) {
                -1 -> MaterialTheme.colorScheme.onSurface
                index -> Color.White
                else -> MaterialTheme.colorScheme.onSurface
            },
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
