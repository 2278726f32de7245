/*
 * Draws one thumbnail in a lazy list of attached feedback images, with a close icon that removes
 * the image. The URL comes from items by index. Removal goes through ImageRemoveAction, which
 * receives the shared imageUrlList and the index. The items and imageUrlList are separate
 * constructor arguments.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage

class FeedbackImageItem(
    private val items: List<String>,
    private val imageUrlList: SnapshotStateList<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index lies outside items.
        val imageUrl = items[index]
        // Each thumbnail is a 70dp square with 8dp rounded corners, and a 10dp start gap separates
        // neighbours.
        Box(
            modifier = Modifier
                .padding(start = 10.dp)
                .size(70.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop scaling fills the square without distortion and trims any overflow.
            DynamicAsyncImage(
                url = imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                scale = ContentScale.Crop
            )
            // The close icon is aligned to the top-end corner, over the image, and tinted with the
            // error color.
            Icon(
                Icons.Rounded.Close,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(20.dp)
                    .clickable(onClick = remember(index) {
                        // Keyed on index only, so the same action instance is reused until this
                        // slot's index changes.
                        ImageRemoveAction(
                            imageUrlList = imageUrlList,
                            index = index
                        )
                    }),
                tint = MaterialTheme.colorScheme.error,
            )
        }
    }
}
