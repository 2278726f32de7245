/*
 * Lays out a two-column grid of custom equalizers: a full-width title, one card per equalizer,
 * then an add card at the end. Selection, highlighting and busy state all arrive as parameters, so
 * the grid keeps no state of its own and reports taps through onEqSelected or onAddClick.
 * CustomEqGridItem draws one equalizer card. The selected card gets a border and check icon, and
 * the highlighted one gets a different container colour.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.feature.eq.R
import com.prirolin.peats.v2.feature.eq.custom.OperationState

/**
 * 自定义EQ网格：标题、每个自定义EQ一格，最后一格为添加按钮
 *
 * @param equalizers 自定义EQ列表
 * @param selectedId 当前选中的EQ ID
 * @param onEqSelected 选中EQ回调
 * @param onAddClick 添加EQ回调
 * @param isAddMode 是否处于添加模式（添加格高亮）
 * @param highlightedEqId 刚保存、需要高亮的EQ ID
 * @param operationState 操作状态（保存或删除时不能添加）
 */
@Composable
fun CustomEqGrid(
    equalizers: List<Equalizer>,
    selectedId: String?,
    onEqSelected: (Equalizer) -> Unit,
    onAddClick: () -> Unit,
    modifier: Modifier = Modifier,
    isAddMode: Boolean = false,
    highlightedEqId: String? = null,
    operationState: OperationState = OperationState.Idle,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // maxLineSpan equals both columns here, so the title fills a whole row and equalizer cells
        // start on the next one.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Text(
                text = stringResource(R.string.custom_equalizers),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // Null selection or highlight ids are passed on as empty strings. The content object is
        // built once per grid composition and shared by every equalizer cell.
        val itemContent = EqGridItemContent(equalizers, selectedId ?: "", highlightedEqId ?: "", onEqSelected)
        // There is one cell per equalizer, in list order. count comes from equalizers.size, so the
        // same list backs the key and content type lookups.
        items(
            count = equalizers.size,
            key = ItemKeyLambda({ it.idRaw }, equalizers),
            contentType = ItemContentTypeLambda(NoItemKey, equalizers),
        ) { index -> itemContent(this, index) }
        // This cell is added after every equalizer cell, so it is always last and is present even
        // when the list is empty.
        item {
            // Adding is blocked only during Saving or Deleting; every other operation state, Idle
            // included, leaves the card enabled.
            val busy = operationState is OperationState.Saving || operationState is OperationState.Deleting
            Card(
                onClick = onAddClick,
                enabled = !busy,
                border = if (isAddMode) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add))
                    Spacer(Modifier.height(4.dp))
                    // With no equalizers, the card prompts the user to create the first one;
                    // otherwise it shows the regular add label.
                    Text(
                        text = stringResource(if (equalizers.isEmpty()) R.string.tap_add_to_create_eq else R.string.add_custom_eq),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * 自定义EQ网格中的单个EQ：选中时加边框和勾选，刚保存时高亮底色
 */
@Composable
fun CustomEqGridItem(
    equalizer: Equalizer,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = false,
) {
    // Selection and highlight are independent: a just-saved equalizer that is also applied gets
    // both the primary border and the tertiary container colour.
    Card(
        onClick = onClick,
        modifier = modifier,
        border = if (isSelected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
        colors = CardDefaults.cardColors(
            containerColor = if (isHighlighted) MaterialTheme.colorScheme.tertiaryContainer
            else MaterialTheme.colorScheme.surfaceVariant,
        ),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all the width the icon leaves free. A long name is
            // therefore cut to one line with an ellipsis instead of pushing the check mark out of
            // the card.
            Text(
                text = equalizer.name,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The spacer and icon appear together only when the card is selected, so unselected
            // names use the full row width.
            if (isSelected) {
                Spacer(Modifier.width(4.dp))
                Icon(
                    Icons.Default.Check,
                    contentDescription = stringResource(R.string.currently_applied),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
