/*
 * Renders one selectable category button for a lazy list, reading its label from items and its
 * highlight from the shared selectedItemIndex. Clicks go through a remembered SelectCategoryAction
 * that receives the same index and state, and CategoryLabel receives both too.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FeedbackCategoryItem(
    private val items: List<String>,
    private val selectedItemIndex: MutableIntState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index lies outside items.
        val category = items[index]
        Button(
            modifier = Modifier.padding(end = 16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = when (selectedItemIndex.intValue) {
                    -1 -> MaterialTheme.colorScheme.surface
                    index -> MaterialTheme.colorScheme.primary
                    else -> MaterialTheme.colorScheme.surface
                }
            ),
            onClick = remember(index) {
                SelectCategoryAction(
                    index = index,
                    selectedItemIndex = selectedItemIndex
                )
            }
        ) {
            CategoryLabel(
                index = index,
                category = category,
                selectedItemIndex = selectedItemIndex
            )
        }
    }
}
