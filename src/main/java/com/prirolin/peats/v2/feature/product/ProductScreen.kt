/*
 * Shows the product tab from HandBookViewModel. The catalogue state chooses between a loading
 * screen, an error screen and the catalogue, while banner is passed along separately and may be
 * null. ProductCatalogue builds one LazyColumn: an optional banner row, an optional videos row,
 * then each category header followed by its products. Banner and video taps hand a link to
 * onWebView. Product taps convert the HandBook to Content with asContent and pass it to onDetail.
 */
package com.prirolin.peats.v2.feature.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.BannerList
import com.prirolin.peats.v2.core.model.data.Content
import com.prirolin.peats.v2.core.model.data.HandBookGroup
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen
import com.prirolin.peatsaudio2.ui.ProductHorizontalItem

/**
 * The product tab: banners and videos (opened as web pages) above the handbook catalogue by
 * category; a product opens its detail page.
 */
@Composable
fun ProductScreenRoute(
    modifier: Modifier = Modifier,
    onWebView: (String) -> Unit,
    onDetail: (Content) -> Unit,
    viewModel: HandBookViewModel = hiltViewModel(),
) {
    // The two flows are collected independently, so banners may arrive before or after the
    // catalogue, and only the catalogue state decides which screen is shown.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val banner by viewModel.banner.collectAsStateWithLifecycle()
    // A top-level tab: the app's scaffold carries the title, as on the other tabs.
    Column(modifier = modifier.fillMaxSize()) {
        when (val s = state) {
            HandBookUiState.Loading -> LoadingScreen(modifier = Modifier.fillMaxSize())
            is HandBookUiState.Error -> ErrorLogScreen(error = s.error, modifier = Modifier.fillMaxSize())
            is HandBookUiState.Success -> ProductCatalogue(s.groups, banner, onWebView, onDetail)
        }
    }
}

@Composable
private fun ProductCatalogue(
    groups: List<HandBookGroup>,
    banner: BannerList?,
    onWebView: (String) -> Unit,
    onDetail: (Content) -> Unit,
) {
    LazyColumn(contentPadding = PaddingValues(16.dp)) {
        // Skipped when banners are null, which covers loading or failure, or empty. A missing
        // banner never hides the catalogue.
        if (banner != null && banner.bannerList.isNotEmpty()) {
            item {
                LazyRow {
                    // Each banner is 300 dp wide at 2:1, so 150 dp tall. Keys are banner ids,
                    // which must be unique within the list.
                    items(banner.bannerList, key = { it.id }) { item ->
                        DynamicAsyncImage(
                            url = item.bgImage,
                            contentDescription = item.title,
                            modifier = Modifier
                                .width(300.dp)
                                .aspectRatio(2f)
                                .padding(end = 8.dp)
                                .clickable { onWebView(item.router) },
                        )
                    }
                }
            }
        }
        // Like the banner row, this is skipped when banner is null or has no videos, independently
        // of the banner list.
        if (banner != null && banner.videoList.isNotEmpty()) {
            item {
                Text(
                    text = stringResource(R.string.v2_feature_product_videos),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(vertical = 8.dp),
                )
                LazyRow {
                    items(banner.videoList, key = { it.id }) { video ->
                        Column(
                            modifier = Modifier
                                .width(160.dp)
                                .padding(end = 8.dp)
                                .clickable { onWebView(video.videoUrl) },
                        ) {
                            // Thumbnails are 16:9, so at 160 dp wide they are 90 dp tall.
                            DynamicAsyncImage(
                                url = video.bgImage,
                                contentDescription = video.title,
                                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                            )
                            Text(text = video.title, maxLines = 1)
                        }
                    }
                }
            }
        }
        // Categories are sorted by orderValue ascending. sortedBy is stable, so equal values keep
        // the server's order. The "group-" and "product-" prefixes keep a category key from
        // clashing with a product key of the same id. Putting the group id in product keys lets
        // one product appear under two categories.
        groups.sortedBy { it.orderValue }.forEach { group ->
            item(key = "group-${group.id}") {
                Text(
                    text = group.categoryName,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(vertical = 8.dp),
                )
            }
            // imageUrl prefers productImage and falls back to presentImage, the same choice
            // asContent makes.
            items(group.productResponses, key = { "product-${group.id}-${it.id}" }) { handBook ->
                ProductHorizontalItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .clickable { onDetail(handBook.asContent()) },
                    imageUrl = handBook.productImage ?: handBook.presentImage.orEmpty(),
                    name = handBook.productName,
                )
                // Placed inside the item, so each product row is followed by an 8 dp gap.
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Maps a catalogue product onto Content for onDetail. commodityImg uses the same image fallback as
 * the list row. productBanner takes the whole presentImageList, while bannerImage takes the single
 * presentImage.
 */
internal fun HandBookGroup.HandBook.asContent() = Content(
    id = id,
    commodityImg = productImage ?: presentImage.orEmpty(),
    commodityName = productName,
    isNew = isNew,
    productUrl = productUrl,
    productBanner = presentImageList,
    videoTutorial = videoTutorial,
    bannerImage = presentImage,
    description = description,
)
