/*
 * Renders one row of a selectable language list inside a lazy list. It reads the pair at the given
 * index, shows its second element as centered text, and highlights the row whose index matches the
 * shared selected-index state. Tapping a row writes its index into that state through a coroutine
 * launched on the caller's scope, so every row reading the state recomposes with the new
 * highlight.
 */
package com.prirolin.peats.v2.feature.me.set

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Gray55
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.LanguageItem(
    index: Int,
    items: List<Pair<String, String>>,
    coroutineScope: CoroutineScope,
    currentSelectedIndex: MutableIntState
) {
    val item = items[index]
    val rawTag = item.first
    val uiName = item.second
    // Reading intValue here subscribes this item to the shared state, so a change redraws both the
    // old and the new selected rows.
    val isSelected = index == currentSelectedIndex.intValue
    val baseModifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
    val backgroundColor = if (isSelected) {
        Gray55
    } else {
        MaterialTheme.colorScheme.surface
    }
    // Remembered per scope and index so the click lambda keeps its identity across recompositions
    // instead of being rebuilt each time.
    val onClick: () -> Unit = remember(coroutineScope, index) {
        {
            coroutineScope.launch {
                currentSelectedIndex.intValue = index
            }
        }
    }
    val rowModifier = baseModifier
        .background(backgroundColor)
        .clickable(onClick = onClick)
        .padding(horizontal = 16.dp)
    val fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = uiName,
            fontSize = 16.sp,
            fontWeight = fontWeight,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
