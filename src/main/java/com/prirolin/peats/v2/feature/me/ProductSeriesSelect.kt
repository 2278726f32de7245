/*
 * Draws a product picker as a column with a notice line, a scrolling list of the view model's
 * products and a bind button that stays below the list. Tapping a product clears the dialog flag
 * and passes the product's id to setCurrentProductId, so storing the choice is left to the caller.
 * The product whose id equals activity.curProductId is drawn darker to mark the current selection.
 * The bind button starts ProductResetActivity through the activity's startForResult launcher
 * instead.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

// 产品选择
@Composable
internal fun ProductSeriesSelect(
    viewModel: MeViewModel,
    activity: BaseSettingActivity,
    showProductSeriesDialogState: MutableState<Boolean>,
    setCurrentProductId: (Long) -> Unit
) {
    val recycleViewState = rememberLazyListState()
    // collectAsState turns the view model's flow into Compose state, so each new product list that
    // is emitted recomposes the list below.
    val productList by viewModel.productList.collectAsState()
    val customProductList by viewModel.customProductList.collectAsState()
    with(customProductList) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The three children split the column height by weights 0.5, 5 and 1, out of 6.5: on a
            // 650dp column that gives about 50dp for this notice, 500dp for the list and 100dp for
            // the bind button row.
            Row(
                modifier = Modifier
                    .weight(0.5f),
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    "温馨提示:系列是机型不同\n只有初代支持Hermit UI\n相同系列之间可以平替,\n包括萌柯和kiko",
                    fontSize = 15.sp,
                    color = Color(201, 201, 201),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }

            // The gaps are set as contentPadding, not as modifier padding, so items scroll through
            // the top 20dp and bottom 30dp instead of being clipped at them.
            LazyColumn(
                state = recycleViewState,
                modifier = Modifier
                    .weight(5f),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                flingBehavior = ScrollableDefaults.flingBehavior(),
                contentPadding = PaddingValues(top = 20.dp, bottom = 30.dp),
            ) {
                // Each row's state is keyed to its product id, so it follows the product when the
                // list reorders; Compose lazy lists throw on two items with the same key, so ids
                // must be unique.
                itemsIndexed(productList, key = { _: Int, it: ProductData ->
                    it.id
                }) { _: Int, item: ProductData ->
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier
                        .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
                        .fillMaxWidth()
                        .aspectRatio(2.65f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(
                            if (item.id == activity.curProductId) {
                                // The darker shade marks the current product; every other row uses
                                // the lighter orange that the bind button also uses.
                                Color(162, 93, 51)
                            } else {
                                Color(241, 142, 66)
                            }
                        )
                        .clickable {
                            // The dialog flag is cleared first, and the id then goes to the
                            // caller's callback; this composable does not store the choice itself.
                            showProductSeriesDialogState.value = false
                            setCurrentProductId(item.id)
                        }) {
                        // Each row is 2.65 times as wide as it is tall: in a list 360dp wide, the
                        // 20dp side paddings leave 320dp, which gives a row about 121dp high,
                        // shared equally by this text and the image box.
                        Text(
                            text = item.name,
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .weight(0.5f)
                        )
                        Box(
                            modifier = Modifier
                                .padding(10.dp)
                                .weight(0.5f)
                                .fillMaxHeight(),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The image is a square that fills the box height, and
                            // ContentScale.Inside only scales it down, so a small picture keeps
                            // its own size instead of being stretched.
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
            // The bind button is outside the LazyColumn, so it stays in view while the products
            // scroll.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
                    .fillMaxWidth()
                    .aspectRatio(2.00f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(241, 142, 66))
                    .clickable {
                        // launch returns at once; the activity's result goes to the callback that
                        // the launcher was registered with, not to this composable.
                        val intent = Intent(activity, ProductResetActivity::class.java)
                        activity.startForResult.launch(intent)
                    }) {
                Text(
                    text = "绑定产品",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .fillMaxWidth()
                )
            }

        }
    }
}
