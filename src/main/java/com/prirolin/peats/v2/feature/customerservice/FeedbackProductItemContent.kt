/*
 * Renders one entry of a lazy product list: the product image and name side by side in a tappable
 * row, followed by a divider. The class itself serves as the item-content lambda, taking the lazy
 * item scope and an index into the shared product list. Four MutableState holders owned by the
 * caller are passed unchanged to the click action, so the action works on the same state that the
 * caller holds.
 */
package com.prirolin.peats.v2.feature.customerservice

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import com.prirolin.peats.v2.feature.customerservice.feedback.ProductSelectionAction

class FeedbackProductItemContent(
    private val items: List<ProductData>,
    private val showProductSeriesDialogDelegate: MutableState<Boolean>,
    private val productNameDelegate: MutableState<String>,
    private val productIdDelegate: MutableState<String>,
    private val showSelectDevicePageDelegate: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {


    @Composable override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, so the item count the list is
        // given must match items.size.
        val data = items[index]
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keyed on data, so the same action object is reused across recompositions and is
            // rebuilt only when this slot shows a different product, which keeps the clickable
            // lambda stable.
            val onClick = remember(data){
                ProductSelectionAction(
                    data,
                    showProductSeriesDialogDelegate,
                    productNameDelegate,
                    productIdDelegate,
                    showSelectDevicePageDelegate
                )
            }
            // Height follows width at 3.4 to 1, so a row 340 dp wide is 100 dp tall, and the whole
            // row is the tap target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3.4f)
                    .clickable(onClick = onClick),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Equal weights split the row width in half between the image and the name.
                Box(
                    modifier = Modifier
                        .weight(0.5f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // The image is a square as tall as the row, so in the 100 dp example it is 100
                    // dp with 10 dp of padding inside; Inside scaling only shrinks the picture and
                    // never crops it.
                    DynamicAsyncImage(
                        url = data.productImage,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .padding(10.dp),
                        scale = ContentScale.Inside
                    )
                }
                
                Text(
                    text = data.productName,
                    modifier = Modifier
                        .weight(0.5f),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                )
            }
            // A 1 dp divider separates this entry from the next one.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
        }
    }
}
