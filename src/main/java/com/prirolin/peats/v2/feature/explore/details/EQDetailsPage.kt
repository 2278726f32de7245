package com.prirolin.peats.v2.feature.explore.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.prirolin.peats.v2.feature.explore.R

/**
 * RowScope receiver limits calls to inside a Row, so this label only appears among row content.
 */
@Composable
private fun RowScope.TryoutText() {
    // Text is bold and comes from a string resource, so it follows the device locale.
    Text(
        text = stringResource(id = R.string.string_tryout),
        fontWeight = FontWeight.Bold,
    )
}
