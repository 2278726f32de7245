/*
 * Shows a loading animation in the centre of the available space, with an optional caption beneath
 * it. The Column centres both children vertically and horizontally. When desc is null, only the
 * animation appears.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.v2.core.ui.R

@Composable
fun LoadingScreen(modifier: Modifier = Modifier, desc: String? = null) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Plays the raw loading animation through LottieAnimView, placed above any caption.
        LottieAnimView(rawRes = R.raw.anim_loading_primary_color)
        // run treats the non-null desc as this, so the spacer and the text appear only when desc
        // is not null; an empty string still adds both.
        desc?.run {
            Spacer(Modifier.height(10.dp))
            // The text fills the width, less 10 dp on each side, so TextAlign.Center centres each
            // wrapped line.
            Text(
                text = this,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                color = MaterialTheme.colorScheme.outline,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}
