/*
 * Draws one line of text from a string resource, centred across the full width with 10 dp above
 * and below, at a fixed 12 sp in medium weight rather than a theme style.
 */
package com.prirolin.peats.v2.feature.me

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The prodChinaRelease flavour's last row of the device list: the ICP filing number.
 */
@Composable
internal fun MeProdChinaRelease() {
    // Full width plus centre alignment keeps the text centred whatever its length.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.v2_feature_me_icp_filing_number),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
