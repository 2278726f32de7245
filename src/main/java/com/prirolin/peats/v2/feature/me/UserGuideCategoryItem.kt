/*
 * Shows product categories as a scrolling list of rows, each coloured from the category's own
 * background and font colour strings. Tapping a row writes its id into switchCategoryIdState and
 * then sets showProductSeriesDialogState to true, so the caller can open a series dialog for that
 * category. Both states belong to the caller; this composable only reads the list and writes those
 * two values.
 */
package com.prirolin.peats.v2.feature.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.toColorInt
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.ProductCategory

/**
 * 用户引导目录列表
 */
@Composable
internal fun UserGuideCategoryItem(
    productCategoryList: List<ProductCategory>,
    showProductSeriesDialogState: MutableState<Boolean>,
    switchCategoryIdState: MutableState<Int>
) {
    // The padding is on the modifier, not set as contentPadding, so the viewport itself shrinks
    // and rows are clipped at the top 20dp and bottom 30dp edges while scrolling.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 20.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        flingBehavior = ScrollableDefaults.flingBehavior()
    ) {
        // Category ids are used as item keys and must be unique, because a repeated key makes the
        // lazy list throw while it lays out the items.
        itemsIndexed(
            productCategoryList,
            key = { _, it -> it.id }
        ) { _, item ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
                    .fillMaxWidth()
                    .aspectRatio(2.65f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(item.bgColor.toColorInt()))
                    .clickable {
                        // 切换
                        switchCategoryIdState.value = item.id
                        // The id is written before the flag, and both writes are made in the same
                        // click, so the dialog opens with the tapped category's id already in
                        // place.
                        showProductSeriesDialogState.value = true
                    }
            ) {
                // fontColor, like bgColor above, goes through toColorInt, which parses strings
                // such as "#FF8E42" or "#80FF8E42"; a malformed string throws
                // IllegalArgumentException during composition.
                Text(
                    text = item.name,
                    color = Color(item.fontColor.toColorInt()),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .weight(0.5f)
                )
                // The image box takes the right half of the row width and the row's full height
                // minus 10dp of padding on each side; ContentScale.Inside keeps the square image
                // from being enlarged past its own size.
                Box(
                    modifier = Modifier
                        .padding(10.dp)
                        .weight(0.5f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    DynamicAsyncImage(
                        url = item.image,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f),
                        scale = ContentScale.Inside
                    )
                }
            }
        }
    }

}
