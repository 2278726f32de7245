/*
 * Renders the equalizer's row of action buttons and, while work is in progress, a loading
 * indicator on top of them. EqActionsRow puts the row and the indicator in one Box, so the
 * indicator is drawn centred over the buttons rather than beside them. The isLoading flag drives
 * three things at once: it dims the row, it disables every button, and it fades the indicator in
 * or out. ActionButton draws each icon with its caption below and greys both out when disabled.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.graphics.shapes.CornerRounding
import androidx.graphics.shapes.RoundedPolygon
import androidx.graphics.shapes.star
import com.prirolin.peats.v2.feature.eq.R

/**
 * Shows only Reset when resetOnly is true, and otherwise shows Share, Edit, Delete and Reset in
 * that order. A button is enabled only when enabled is true and isLoading is false, so with
 * enabled = true and isLoading = true every button is still disabled.
 */
@Composable
fun EqActionsRow(
    onShareClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onResetClick: () -> Unit,
    enabled: Boolean = true,
    resetOnly: Boolean = false,
    isLoading: Boolean = false,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The row's alpha animates between 1 and 0.4 rather than jumping. This keeps the buttons
        // faintly visible under the loading indicator instead of hiding them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(animateFloatAsState(
                    targetValue = if (isLoading) 0.4f else 1f,
                    label = "actionRowAlpha"
                ).value),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // In reset-only mode the single Reset button is the only child, so SpaceEvenly centres
            // it across the full width.
            if (resetOnly) {
                // Every button uses the same enabled && !isLoading check, so no callback can fire
                // while the indicator is shown.
                ActionButton(
                    vector = Icons.Default.Refresh,
                    label = stringResource(R.string.reset),
                    onClick = onResetClick,
                    enabled = enabled && !isLoading
                )
            } else {
                ActionButton(
                    vector = Icons.Default.Share,
                    label = stringResource(R.string.share),
                    onClick = onShareClick,
                    enabled = enabled && !isLoading
                )
                ActionButton(
                    vector = Icons.Default.Edit,
                    label = stringResource(R.string.edit),
                    onClick = onEditClick,
                    enabled = enabled && !isLoading
                )
                ActionButton(
                    vector = Icons.Default.Delete,
                    label = stringResource(R.string.delete),
                    onClick = onDeleteClick,
                    enabled = enabled && !isLoading
                )
                ActionButton(
                    vector = Icons.Default.Refresh,
                    label = stringResource(R.string.reset),
                    onClick = onResetClick,
                    enabled = enabled && !isLoading
                )
            }
        }
        
        // Loading indicator
        AnimatedVisibility(
            visible = isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The indicator is given four rounded shapes to morph between: three star outlines
            // with different point counts and inner radii, and one eight-sided polygon.
            // fillMaxWidth lets the Box centre it over the whole row.
            LoadingIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
                polygons = listOf(
                    RoundedPolygon.star(
                        numVerticesPerRadius = 8,
                        innerRadius = 0.4f,
                        rounding = CornerRounding(0.2f)
                    ),
                    RoundedPolygon.star(
                        numVerticesPerRadius = 6,
                        innerRadius = 0.3f,
                        rounding = CornerRounding(0.2f)
                    ),
                    RoundedPolygon(numVertices = 8, rounding = CornerRounding(0.1f)),
                    RoundedPolygon.star(
                        numVerticesPerRadius = 12,
                        innerRadius = 0.5f,
                        rounding = CornerRounding(0.1f)
                    )
                )
            )
        }
    }
}

/**
 * Stacks a fixed-size icon button over a small caption. The label string is used both as the
 * visible caption and as the icon's content description.
 */
@Composable
private fun ActionButton(
    vector: ImageVector,
    label: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The 48dp size keeps every button the same width, so SpaceEvenly spaces them evenly
        // whatever their caption lengths are.
        IconButton(
            onClick = onClick,
            modifier = Modifier.size(48.dp),
            enabled = enabled
        ) {
            Icon(
                imageVector = vector,
                contentDescription = label,
                tint = if (enabled) MaterialTheme.colorScheme.primary
                       else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
            )
        }
        // The top padding separates the caption from the icon button's touch area.
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = if (enabled) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}
