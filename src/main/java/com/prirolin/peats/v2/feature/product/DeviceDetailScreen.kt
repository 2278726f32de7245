/*
 * Renders one product's detail page from CommentViewModel: the product comes from a catalogue
 * lookup by id, and the reviews come from uiState. A LaunchedEffect calls loadComments, which sets
 * the id that drives product and also fetches the first review page. Until the lookup returns,
 * product is null and the header items are absent. The review draft and the anonymous flag live in
 * local composition state. Submitting hands them to addComment and clears the box at once, without
 * waiting for the server. Upvote taps go to the view model, which reloads the list afterwards.
 */
package com.prirolin.peats.v2.feature.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.CommentGroup
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen

/**
 * Detail page of one product (route DeviceDetailRoute(productId)): its pictures, description,
 * tutorial video and product page (as web pages), and its reviews, which can be added and upvoted.
 */
@Composable
fun DeviceDetailScreenRoute(
    productId: String,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    onWebView: (String) -> Unit,
    viewModel: CommentViewModel = hiltViewModel(),
) {
    val product by viewModel.product.collectAsStateWithLifecycle()
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on productId, so it runs once per id and again if the route's id changes, not on every
    // recomposition.
    LaunchedEffect(productId) {
        viewModel.loadComments(productId)
    }
    // remember keeps the draft only across recompositions; it is lost when the screen leaves
    // composition or on a configuration change.
    var review by remember { mutableStateOf("") }
    var anonymous by remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxSize()) {
        // The title stays empty until the product is found in the catalogue.
        PeatsTopAppBar(text = product?.productName.orEmpty(), onNavigationClick = onBack)
        LazyColumn(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Nothing about the product is shown while product is null, both while the lookup runs
            // and when the id is not in the catalogue.
            product?.let { p ->
                item {
                    LazyRow {
                        // Uses presentImageList when it is non-empty. Otherwise it falls back to
                        // the single productImage, and listOfNotNull drops that too if it is null,
                        // leaving an empty row. For example, a null list with productImage "a.png"
                        // gives one image. fillParentMaxWidth makes each image as wide as the row
                        // and square.
                        items(p.presentImageList.orEmpty().ifEmpty { listOfNotNull(p.productImage) }) { url ->
                            DynamicAsyncImage(
                                url = url,
                                contentDescription = p.productName,
                                modifier = Modifier.fillParentMaxWidth().aspectRatio(1f),
                            )
                        }
                    }
                    p.description?.let { Text(text = it) }
                    Row {
                        // A null or blank link hides its button, so onWebView only receives
                        // non-blank text.
                        if (!p.videoTutorial.isNullOrBlank()) {
                            TextButton(onClick = { onWebView(p.videoTutorial) }) {
                                Text(text = stringResource(R.string.v2_feature_product_video_tutorial))
                            }
                        }
                        if (!p.productUrl.isNullOrBlank()) {
                            TextButton(onClick = { onWebView(p.productUrl) }) {
                                Text(text = stringResource(R.string.v2_feature_product_product_page))
                            }
                        }
                    }
                }
            }
            // Shown in every review state, so a review can be written while comments load or after
            // an error.
            item {
                // The count is the server's total, not comments.size. It shows 0 while loading or
                // on error; with a total of 57 and 20 rows loaded, it still shows 57.
                Text(
                    text = stringResource(
                        R.string.v2_feature_product_reviews,
                        (state as? CommentUiState.Success)?.total ?: 0,
                    ),
                    style = MaterialTheme.typography.titleMedium,
                )
                OutlinedTextField(
                    value = review,
                    onValueChange = { review = it },
                    label = { Text(text = stringResource(R.string.v2_feature_product_write_review)) },
                    modifier = Modifier.fillMaxWidth(),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = anonymous, onCheckedChange = { anonymous = it })
                    Text(text = stringResource(R.string.v2_feature_product_anonymous))
                    // Enabled only for non-blank text. The draft is cleared right after addComment
                    // is called, whether or not the post later succeeds.
                    PeatsButton(
                        text = stringResource(R.string.v2_feature_product_submit),
                        modifier = Modifier.weight(1f),
                        enabled = review.isNotBlank(),
                        onClick = {
                            viewModel.addComment(review, anonymous)
                            review = ""
                        },
                    )
                }
            }
            // Reviews are added as separate LazyColumn items after the header. Keying on the
            // comment id keeps row identity across reloads, and the ids must be unique because
            // lazy lists reject duplicate keys. The Error branch retries through loadComments.
            when (val s = state) {
                CommentUiState.Loading -> item { LoadingScreen() }
                is CommentUiState.Error -> item { ErrorLogScreen(error = s.error, retry = { viewModel.loadComments(productId) }) }
                is CommentUiState.Success -> items(s.comments, key = { it.id }) { comment ->
                    CommentItem(comment = comment, onUpvote = { viewModel.upvote(comment) })
                }
            }
        }
    }
}

/**
 * One review: avatar at a tenth of the row width, nickname taking the remaining space, time at the
 * end, then the content and an upvote button. The button's label switches on upvote and takes
 * likesTimes as its format argument.
 */
@Composable
private fun CommentItem(comment: CommentGroup, onUpvote: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            DynamicAsyncImage(
                url = comment.avatarUrl,
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp).fillMaxWidth(0.1f).aspectRatio(1f),
            )
            Text(text = comment.nickName, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
            Text(text = comment.evaluateTime, style = MaterialTheme.typography.bodySmall)
        }
        Text(text = comment.content)
        // The view model removes or adds the like depending on comment.upvote, then reloads the
        // list.
        TextButton(onClick = onUpvote) {
            Text(
                text = stringResource(
                    if (comment.upvote) R.string.v2_feature_product_upvoted else R.string.v2_feature_product_upvote,
                    comment.likesTimes,
                ),
            )
        }
    }
}
