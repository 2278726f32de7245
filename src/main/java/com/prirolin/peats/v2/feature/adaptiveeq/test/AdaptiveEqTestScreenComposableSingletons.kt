/*
 * Holds prebuilt composable lambdas for the adaptive EQ test screen that fill RowScope slots such
 * as button content. Each one resolves a string resource when it is composed, so the label follows
 * the current locale. They are created once as object fields rather than rebuilt on every call.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.prirolin.peats.v2.feature.adaptiveeq.R

internal object AdaptiveEqTestScreenComposableSingletons {
    @JvmField
    val startTestLambda: @Composable RowScope.() -> Unit = {
        val startTestRes = R.string.start_test
        val startTestText = stringResource(startTestRes)
        Text(
            text = startTestText
        )
    }

    /**
     * Unlike the other labels, this one is bold and uses the theme's titleLarge style, read from
     * MaterialTheme at composition time.
     */
    @JvmField
    val iHearItLambda: @Composable RowScope.() -> Unit = {
        val iHearItRes = R.string.i_hear_it
        val iHearItText = stringResource(iHearItRes)
        val boldWeight = FontWeight.Bold
        val titleStyle = MaterialTheme.typography.titleLarge
        Text(
            text = iHearItText,
            fontWeight = boldWeight,
            style = titleStyle
        )
    }

    @JvmField
    val retryLambda: @Composable RowScope.() -> Unit = {
        val retryRes = R.string.retry
        val retryText = stringResource(retryRes)
        Text(
            text = retryText
        )
    }
}
