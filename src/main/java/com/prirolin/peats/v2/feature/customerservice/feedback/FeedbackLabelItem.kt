/*
 * Draws one selectable label button in a lazy list, highlighting it when the shared
 * selectedItemIndex holds its index and passing clicks and content to FeedbackLabelClick and
 * FeedbackLabelContent with that same state.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FeedbackLabelItem(
    private val items: List<String>,
    private val selectedItemIndex: MutableIntState
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items.get(i)
        val buttonModifier = Modifier.padding(start = 10.dp)
        // Reading intValue subscribes every label to the shared state, so all of them recompose on
        // a change; -1 means no selection, and with selection 2 only i == 2 gets the primary
        // color.
        val selectedIndex = selectedItemIndex.intValue
        val buttonBackgroundColor =
            if (selectedIndex == -1) MaterialTheme.colorScheme.surface
            else if (selectedIndex == i) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.surface
        val buttonColors = ButtonDefaults.buttonColors(
            containerColor = buttonBackgroundColor
        )
        Button(
            onClick = { FeedbackLabelClick(i, selectedItemIndex) },
            modifier = buttonModifier,
            colors = buttonColors,
        ) {
            FeedbackLabelContent(i, item, selectedItemIndex)
        }
    }
}
