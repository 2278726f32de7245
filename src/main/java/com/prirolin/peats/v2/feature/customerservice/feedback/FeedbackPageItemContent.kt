/*
 * Draws one row of the feedback category list as lazy-list item content. The index picks a
 * ProductCategory, which becomes a rounded, clickable card with its name on the left half and its
 * image on the right. The two MutableState holders come from the caller and go only to the click
 * handler.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.ProductCategory

/**
 * Implements the item-content function type directly, so an instance can be passed where the lazy
 * list expects item content. The caller's modifier is applied only to the name text.
 */
internal class FeedbackPageItemContent(
    private val items: List<ProductCategory>,
    private val categoryId: MutableState<String>,
    private val showProductSeriesDialog: MutableState<Boolean>,
    private val modifier: Modifier = Modifier
) :
    @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val item = items[index]
        // The click handler is kept across recompositions for the same category
        val onClick = remember(item) { FeedbackPageCategoryClick(item, categoryId, showProductSeriesDialog) }
        // Padding comes first so the margin stays outside the clickable area. Clip precedes
        // clickable and background so the ripple and the fill both follow the rounded corners.
        // With a 360dp width, 320dp remains after side padding, giving a height of about 121dp.
        Row(
            Modifier
                .padding(20.dp, 10.dp, 20.dp, 10.dp)
                .fillMaxWidth()
                .aspectRatio(2.65f)
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onClick)
                .background(color = Color(AndroidColor.parseColor(item.bgColor))),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // parseColor throws on strings it cannot read, so fontColor and bgColor must both be
            // valid color strings.
            Text(
                text = item.name,
                modifier = modifier.weight(0.5f),
                color = Color(AndroidColor.parseColor(item.fontColor)),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Both halves weigh 0.5, which splits the row width evenly.
            Box(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The image is a square as tall as the box, inset 10dp on each side and cropped to
                // fill.
                DynamicAsyncImage(
                    url = item.image,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1.0f)
                        .padding(10.dp),
                    scale = ContentScale.Crop,
                )
            }
        }
    }
}
