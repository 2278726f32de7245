/*
 * Shows a product user guide. A route composable collects five view-model flows, sends the
 * incoming product id to the view model once, and passes the values to a stateless screen that
 * switches on error, loading or success. On success the content has two modes. If a product id was
 * passed in or the guide-page flag is set, it shows the product image and links for instructions,
 * help and videos. Otherwise it lists product categories and opens a dialog with the products of
 * the chosen category. Back navigation clears the guide-page flag and the product id in the view
 * model, and those flows decide which mode is shown.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.v2.core.model.data.ProductCategory
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import com.prirolin.peatsaudio2.ui.LoadingScreen

@Composable
internal fun UserGuideScreenRoute(
    modifier: Modifier = Modifier,
    productId: Long?,
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit,
    model: UserGuideViewModel = hiltViewModel()
) {
    // Each flow is collected on its own, so a change in any one of them recomposes the screen with
    // the new value. Collection pauses while the lifecycle is below STARTED.
    val state = model.uiState.collectAsStateWithLifecycle()
    val showGuidePage = model.showGuidPage.collectAsStateWithLifecycle()
    val productImg = model.productImg.collectAsStateWithLifecycle()
    val productVideoUrl = model.productVideoUrl.collectAsStateWithLifecycle()
    val instructions = model.instructions.collectAsStateWithLifecycle()
    // The Unit key runs this once each time the route enters composition, so later changes to the
    // productId argument are not sent again. A null argument clears the view model's id.
    LaunchedEffect(Unit) {
        model.setCurrentProductId(productId)
    }
    // hasProductId comes from the route argument, not the view model. It stays true for this route
    // even after onProductIdChange(null) resets the view model.
    UserGuideScreen(
        onBack = onBack,
        navigateToWebView = navigateToWebView,
        state = state.value,
        hasProductId = productId != null,
        productImg = productImg.value,
        productVideoUrl = productVideoUrl.value,
        instructions = instructions.value,
        showGuidePage = showGuidePage.value,
        onProductIdChange = model::setCurrentProductId,
        onShowGuidePageChange = model::setShowGuidPage
    )
}

@Composable
private fun UserGuideScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit,
    state: UserGuideUiState,
    hasProductId: Boolean,
    productImg: String,
    productVideoUrl: String,
    instructions: String,
    showGuidePage: Boolean,
    onProductIdChange: (Long?) -> Unit,
    onShowGuidePageChange: (Boolean) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // The three branches cover every state this screen handles, and each one replaces the
        // whole box content.
        when (state) {
            is UserGuideUiState.Error -> {
                ErrorLogScreen(error = state.error)
            }

            is UserGuideUiState.Loading -> {
                LoadingScreen(modifier = Modifier.fillMaxSize())
            }

            is UserGuideUiState.Success -> {
                // A null helpUrl becomes an empty string, which hides the help row in the guide
                // view.
                UserGuideContent(
                    Modifier.fillMaxSize(),
                    onBack = onBack,
                    navigateToWebView = navigateToWebView,
                    categories = state.productCategoryList,
                    products = state.productList,
                    helpUrl = state.helpUrl.orEmpty(),
                    hasProductId = hasProductId,
                    productImg = productImg,
                    productVideoUrl = productVideoUrl,
                    instructions = instructions,
                    showGuidePage = showGuidePage,
                    onProductIdChange = onProductIdChange,
                    onShowGuidePageChange = onShowGuidePageChange
                )
            }
        }
    }
}


@Composable
private fun UserGuideContent(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit,
    categories: List<ProductCategory>,
    products: List<ProductData>,
    helpUrl: String,
    hasProductId: Boolean,
    productImg: String,
    productVideoUrl: String,
    instructions: String,
    showGuidePage: Boolean,
    onProductIdChange: (Long?) -> Unit,
    onShowGuidePageChange: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // This is remembered without keys, so it keeps the height read on first composition and later
    // configuration changes do not update it while this composable stays composed.
    val screenHeight = remember {
        mutableIntStateOf(configuration.screenHeightDp)
    }
    // This is shared with every UserGuideCategoryItem and read by the dialog's product filter. It
    // starts as null.
    val selectedCategoryId = remember {
        mutableStateOf<Int?>(null)
    }
    // The category and product items receive this same state object, so any of them and the
    // outside-tap handler can open or close the dialog.
    val showDialog = remember {
        mutableStateOf(false)
    }
    //返回时重置引导页状态和产品ID
    BackHandler{
        // Only onBack() is guarded by the if. The two reset calls always run. When the guide page
        // was opened with no route product id, back therefore clears the flag and id and the list
        // shows again without leaving the screen.
        if (hasProductId||!showGuidePage)
        onBack()
        onShowGuidePageChange(false)
        onProductIdChange(null)
    }
    // The guide view wins if either source asks for it. With both false the category list is
    // shown.
    if (hasProductId || showGuidePage) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The navigation icon repeats the BackHandler logic: onBack is conditional, and the
            // flag and id are always reset.
            PeatsTopAppBar(
                text = stringResource(id = R.string.v2_feature_me_user_guide),
                onNavigationClick = {
                    if (hasProductId||!showGuidePage)
                    onBack()
                    onShowGuidePageChange(false)
                    onProductIdChange(null)
                },
            )
            Spacer(modifier = Modifier.height(20.dp))
            // ContentScale.Inside scales the image down to fit the 160dp box but never enlarges a
            // smaller image.
            DynamicAsyncImage(
                url = productImg,
                contentDescription = null,
                modifier = Modifier.size(160.dp),
                scale = ContentScale.Inside
            )
            //使用说明
            if (instructions.isNotEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                // The instructions value is opened as a URL in the in-app web view. The button
                // only appears when that string is non-empty.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(MaterialTheme.colorScheme.surface)
                        .clickable {
                            navigateToWebView(instructions)
                        }
                ) {
                    Text(
                        text = stringResource(R.string.v2_feature_me_instructions),
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Medium
                    )
                }

            }
            //帮助
            Spacer(modifier = Modifier.height(40.dp))
            // Unlike instructions and videos, help is sent to an external app through an
            // ACTION_VIEW intent built from the raw URL string.
            if (helpUrl.isNotEmpty()) {
                FeatureHorizontalItem(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .height(70.dp),
                    title = stringResource(id = R.string.v2_feature_me_help),
                    onClick = {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl))
                        context.startActivity(intent)
                    }
                )
            }
            //视频
            if (productVideoUrl.isNotEmpty()) {
                // The spacer sits inside the check, so an empty video URL leaves no gap below the
                // help row.
                Spacer(modifier = Modifier.height(16.dp))
                FeatureHorizontalItem(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .height(70.dp),
                    title = stringResource(id = R.string.v2_feature_me_how_to_videos),
                    onClick = {
                        navigateToWebView(productVideoUrl)
                    }
                )
            }
        }

    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // In list mode the top bar only calls onBack. It does not touch the guide-page flag or
            // the product id.
            PeatsTopAppBar(
                text = stringResource(id = R.string.v2_feature_me_device_list),
                onNavigationClick = onBack,
            )
            LazyColumn {
                // Each category row gets the full list plus the shared selection and dialog
                // states.
                items(categories) { category ->
                    UserGuideCategoryItem(categories, selectedCategoryId, showDialog, category)
                }
                // This is added as the last row after all categories, and it is still added when
                // the list is empty.
                item {
                    MeProdChinaRelease()
                }
            }
        }
        // The dialog is part of the list mode only, so switching to the guide view removes it from
        // composition.
        if (showDialog.value) {
            // The empty onDismissRequest means platform dismissals such as back do nothing. The
            // dialog closes only when the showDialog state is set to false.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            ) {
                val interactionSource = remember { MutableInteractionSource() }
                // This full-screen transparent box turns a tap anywhere into a close. Passing a
                // null indication means no ripple is drawn.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(interactionSource = interactionSource,
                            indication = null,) {
                            showDialog.value = false
                        },

                    contentAlignment = Alignment.TopStart,

                    ) {
                    // The sheet is two thirds of the captured height, using integer division. For
                    // example, 800dp gives 800*2/3 = 533dp, and the sheet is pinned to the bottom.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((screenHeight.intValue * 2 / 3).dp)
                            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                            .background(MaterialTheme.colorScheme.surface)
                            .align(Alignment.BottomCenter),
                        contentAlignment = Alignment.TopStart,
                    ) {

                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(bottom = 50.dp)
                        ) {
                            // The filter runs again each time this list content is rebuilt. It
                            // keeps products whose categoryId equals the selected id, so with no
                            // selection (null) it compares against null.
                            val filteredProducts = products.filter { product ->
                                product.categoryId == selectedCategoryId.value
                            }
                            // Each product row gets the filtered list, the id callback and the
                            // dialog state, so a row can report a product and close the dialog.
                            items(filteredProducts) { product ->
                                UserGuideProductItem(
                                    filteredProducts,
                                    onProductIdChange,
                                    showDialog,
                                    product
                                )
                            }
                        }
                    }
                }
            }

        }
    }


}


@DevicePreviews
@ThemePreviews
@Composable
private fun UserGuideContentPreview() {
    // With empty lists and strings and both mode flags false, this renders the category-list mode
    // with no categories and no dialog.
    UserGuideContent(
        onBack = {},
        categories = emptyList(),
        products = emptyList(),
        helpUrl = "",
        navigateToWebView = {},
        hasProductId = false,
        productImg = "",
        productVideoUrl = "",
        instructions = "",
        showGuidePage = false,
        onProductIdChange = {},
        onShowGuidePageChange = {},
    )
}
