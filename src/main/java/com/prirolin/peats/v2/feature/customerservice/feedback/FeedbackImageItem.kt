/*
 * Renders one feedback image thumbnail in a lazy list: invoke looks up the Uri at index i, draws
 * it through a Coil async painter, sends taps to FeedbackImageClick and starts
 * FeedbackCommitEffect for that Uri. items decides what is drawn, while imageUriList, context and
 * commitImg are only passed on to those two calls.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

class FeedbackImageItem(
    private val items: List<Uri>,
    private val context: Context,
    private val commitImg: (Uri) -> Unit,
    private val imageUriList: SnapshotStateList<Uri>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index of items, or get throws IndexOutOfBoundsException.
        val item = items.get(i)
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(start = 10.dp)
        ) {
            Image(
                painter = rememberAsyncImagePainter(model = item),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(70.dp)
                    .clickable { FeedbackImageClick(imageUriList, item, context) }
                    .clip(RoundedCornerShape(5.dp))
            )
            // Keyed on the Uri, so the commit runs when this slot enters composition and again
            // only if a different Uri appears at index i; it is cancelled if the item leaves
            // composition.
            LaunchedEffect(item) {
                FeedbackCommitEffect(context, item, commitImg)
            }
        }
    }
}
