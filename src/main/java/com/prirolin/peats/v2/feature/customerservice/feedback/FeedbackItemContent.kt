/*
 * Draws one row of the problem-feedback product list: the product image on the left half, the bold
 * centred product name on the right half, and a divider below. The class is built once with the
 * product list and four MutableState holders. A lazy list then calls invoke with each row's index.
 * The state holders are never read here; they are only passed on to FeedbackItemClick when the row
 * is tapped.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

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

/**
 * 问题反馈List-内容
 * @param items 列表
 */
class FeedbackItemContent(
    private val items: List<ProductData>,
    private val showProductSeriesDialog: MutableState<Boolean>,
    private val deviceName: MutableState<String>,
    private val deviceId: MutableState<String>,
    private val showSelectDevicePage: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws if the index falls outside the list given at construction, so the
        // lazy list's item count must match items.size.
        val data = items[index]
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // aspectRatio(3.4f) sets the row height from its width, so a 340 dp wide row is 100 dp
            // tall, and the whole row is the tap target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3.4f)
                    .clickable {
                        // The tap passes this row's product and the four shared state holders to
                        // FeedbackItemClick.
                        FeedbackItemClick(
                            data,
                            showProductSeriesDialog,
                            deviceName,
                            deviceId,
                            showSelectDevicePage
                        )
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically // 子组件在 Row 中垂直居中
            ) {
                // The two 0.5f weights split the width evenly between the image box and the name,
                // giving 170 dp each in a 340 dp row.
                Box(
                    Modifier
                        .weight(0.5f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // The image is square at the box's full height; in a 100 dp row the 10 dp
                    // padding leaves an 80 dp image area, and Crop fills it without empty bands.
                    DynamicAsyncImage(
                        url = data.productImage,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .padding(10.dp),
                        scale = ContentScale.Crop
                    )
                }
                Text(
                    text = data.productName,
                    modifier = Modifier.weight(0.5f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
            HorizontalDivider(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp))
        }
    }
}
