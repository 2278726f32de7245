/*
 * Holds three composable lambdas as object properties, so each is created once and the same
 * instance is reused. One renders ConnectionGuideScreen with placeholder inputs. One draws the
 * bold guide title. One draws the auto-mirrored back arrow with a localized description.
 */
package com.prirolin.peats.v2.feature.operationguide

import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletons {
    /**
     * Passes an empty image URL, no step descriptions and callbacks that do nothing, so the screen
     * can render without data or navigation.
     */
    val previewLambda: @Composable () -> Unit = {
        ConnectionGuideScreen(
            modifier = Modifier,
            imageUrl = "",
            stepDescriptions = listOf(),
            navigateScanNewDevice = { _: String?, _: String? -> },
            popBack = {}
        )
    }

    val guideTitleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.v2_feature_operationguide_guide_title),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * AutoMirrored flips the arrow in right-to-left layouts.
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
            contentDescription = stringResource(R.string.v2_feature_operationguide_action_back)
        )
    }
}
