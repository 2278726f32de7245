/*
 * Renders one entry of a lazy product list, with the product image beside its bold name and a
 * divider underneath. The class keeps the product list and the mutable states shared with its
 * caller. Its only job with those states is to hand them, with the tapped item, to
 * ProductSelectAction when a row is tapped. Calling code supplies the index of each lazy item.
 */
package com.prirolin.peats.v2.feature.me.guide

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

class UserGuidePageItem(
    private val items: List<ProductData>,
    private val showGuidPage: MutableState<Boolean>,
    private val showProductSeriesDialog: MutableState<Boolean>,
    private val productName: MutableState<String>,
    private val productId: MutableState<Long?>,
    private val productImg: MutableState<String>,
    private val productVideoUrl: MutableState<String>,
    private val instructions: MutableState<String>
) {

    /**
     * As an operator extension on LazyItemScope, this is invoked from inside a lazy list item
     * block with that item's index.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {

        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val data = items[index]
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The row's height follows from its width at a 3.4 ratio, so a row 340 dp wide is 100
            // dp tall.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3.4f)
                    .clickable {
                        // A new ProductSelectAction is built from the tapped item and every shared
                        // state, then invoked at once on each click.
                        ProductSelectAction(
                            data,
                            showProductSeriesDialog,
                            productName,
                            productId,
                            productImg,
                            productVideoUrl,
                            instructions,
                            showGuidPage
                        )()
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The image box and the text each take weight 0.5, so each gets half the row
                // width.
                Box(
                    modifier = Modifier
                        .weight(0.5f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // The image fills the row height as a square, e.g. 100 by 100 dp, and its 10
                    // dp padding leaves an 80 dp area that the crop scaling fills.
                    DynamicAsyncImage(
                        url = data.productImage,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .padding(10.dp),
                        scale = ContentScale.Crop
                    )
                }

                Text(
                    modifier = Modifier.weight(0.5f),
                    text = data.productName,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

            }

            // Every item draws its own divider, so one also follows the last row.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
        }
    }
}
