/*
 * Shows a user-guide screen that switches between a device-category list and a guide page for one
 * product, chosen by local Compose state rather than navigation. Picking from the list opens a
 * bottom-sheet style dialog of products filtered by the selected category. The shared state
 * holders are passed into lazyCategoryItems and lazyProductItems so those helpers can update them.
 * When a targetProductId is supplied, the page opens straight on that product's guide, and going
 * back leaves the screen instead of returning to the list.
 */
package com.prirolin.peats.v2.feature.me.guide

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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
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

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.v2.core.model.data.ProductCategory
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import com.prirolin.peats.v2.feature.me.R

/**
 * Renders either the guide page or the device list, depending on showGuidePage, and draws the
 * product dialog on top whenever showDialog is true. The product fields below are filled either
 * from targetProductId by the LaunchedEffect or by whatever lazyProductItems writes into the
 * holders it receives.
 */
@Composable
fun UserGuidePage(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit,
    productCategoryList: List<ProductCategory>,
    productList: List<ProductData>,
    qaUrl: String,
    targetProductId: Long? = null,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // The height is captured once, because remember has no key, and is only used to size the
    // dialog sheet.
    val screenHeight = remember { mutableIntStateOf(configuration.screenHeightDp) }
    // Keyed on targetProductId so that a new target resets the flag. It is true as soon as a
    // target exists, so the guide branch shows before the effect below has filled any product
    // fields; until then the image URL is still empty.
    val showGuidePage = remember(targetProductId) { mutableStateOf(targetProductId != null) }


    // A null category means nothing is chosen yet, and the dialog's filter then yields no
    // products.
    val selectedCategoryId = remember { mutableStateOf<Int?>(null) }
    val showDialog = remember { mutableStateOf(false) }
    val productName = remember { mutableStateOf("") }
    val productId = remember { mutableStateOf<Long?>(null) }
    val productImg = remember { mutableStateOf("") }
    val productVideoUrl = remember { mutableStateOf("") }
    val instructions = remember { mutableStateOf("") }

    // A guide reached from the list (no target) returns to the list on back. With a target, the
    // list was never the entry point, so back leaves the screen.
    BackHandler {
        if (showGuidePage.value && targetProductId == null) {
            showGuidePage.value = false
        } else {
            onBack()
        }
    }


    // Runs again only when targetProductId changes. If no product has a matching id, the fields
    // stay empty while the guide page still shows. If several products match, the last one wins,
    // because forEach does not stop. A null target matches nothing unless a product id is also
    // null.
    LaunchedEffect(targetProductId) {
        productList.forEach {
            if (targetProductId == it.id) {
                productName.value = it.productName
                productId.value = it.id
                productImg.value = it.productImage
                // Null video and specification URLs become empty strings, which the isNotEmpty
                // checks below use to hide those sections.
                productVideoUrl.value = it.videoTutorial.orEmpty()
                instructions.value = it.specificationUrl.orEmpty()
                showGuidePage.value = true
            }
        }
    }
    if (showGuidePage.value) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The navigation click repeats the BackHandler rule, so both exits behave the same and
            // any change must be made in both places.
            PeatsTopAppBar(
                text = stringResource(R.string.v2_feature_me_user_guide),
                onNavigationClick = {
                    if (showGuidePage.value && targetProductId == null) {
                        showGuidePage.value = false
                    } else {
                        onBack()
                    }
                }
            )
            DynamicAsyncImage(
                url = productImg.value,
                contentDescription = null,
                modifier = Modifier.padding(top = 10.dp)
                    .size(160.dp),
                scale = ContentScale.Crop,
            )

            // The instructions button appears only when the product has a specification URL, and
            // it opens that URL through the navigateToWebView callback.
            if (instructions.value.isNotEmpty()) {
                Box(
                    modifier = Modifier.padding(top = 10.dp).clip(RoundedCornerShape(20.dp))
                        .background(MaterialTheme.colorScheme.surface).clickable {
                            navigateToWebView(instructions.value)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.v2_feature_me_instructions),
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            //Instructions & video
            Column(
                modifier = Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp).fillMaxWidth().clip(
                    RoundedCornerShape(5.dp)
                ).background(MaterialTheme.colorScheme.surface),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.padding(20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.v2_feature_me_how_to_videos),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                    )
                    VerticalDivider(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 5.dp)
                            .width(2.dp)
                            .height(15.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                    )

                    // Help opens qaUrl in an external app through ACTION_VIEW. With an empty qaUrl
                    // the click does nothing.
                    Text(
                        text = stringResource(R.string.v2_feature_me_help),
                        modifier = Modifier.clickable {
                            if (qaUrl.isNotEmpty()) {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(qaUrl))
                                context.startActivity(intent)
                            }
                        },
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                    )
                }

                val videoUrl = productVideoUrl.value
                // The player is composed only when there is a video URL. Otherwise the card holds
                // just the header row.
                if (videoUrl.isNotEmpty()) {
                    VideoPlayer(videoUrl = videoUrl)
                }
            }
        }
    } else {
        // In the list branch, back always calls onBack, because there is no inner page to return
        // to.
        Column(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PeatsTopAppBar(
                text = stringResource(R.string.v2_feature_me_device_list), onNavigationClick = {
                    onBack()
                }
            )
            LazyColumn {
                // Choosing a category here is expected to set selectedCategoryId and showDialog,
                // which drive the dialog below.
                lazyCategoryItems(
                    productCategoryList = productCategoryList,
                    selectedCategoryId = selectedCategoryId,
                    showDialog = showDialog,
                    modifier = modifier
                )
            }
        }
    }


    // onDismissRequest does nothing, so back presses or outside taps handled by the Dialog itself
    // never close it. The only close path shown is the full-screen Box click below, or code that
    // clears showDialog.
    if (showDialog.value) {
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            )
        ) {
            // A full-size box with no ripple catches taps around the sheet and closes the dialog.
            Box(
                modifier = Modifier.fillMaxSize().clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { showDialog.value = false }),
                contentAlignment = Alignment.TopStart
            ) {
                // The sheet is two thirds of the screen height, using integer division, and sits
                // at the bottom. For example, 850dp gives 850 * 2 / 3 = 566dp.
                Box(
                    modifier = Modifier.fillMaxWidth().height((screenHeight.intValue * 2 / 3).dp)
                        .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                        .background(MaterialTheme.colorScheme.surface).align(Alignment.BottomCenter),
                    contentAlignment = Alignment.TopStart,
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 50.dp),
                    ) {
                        // Only products whose categoryId equals the selected category are listed.
                        // While no category is selected, the list is empty. The holders are passed
                        // so that choosing a product can fill the guide fields and switch pages.
                        lazyProductItems(
                            productList = productList.filter { productData ->
                                selectedCategoryId.value != null && productData.categoryId == selectedCategoryId.value
                            },
                            showGuidePage = showGuidePage,
                            showDialog = showDialog,
                            productName = productName,
                            productId = productId,
                            productImg = productImg,
                            productVideoUrl = productVideoUrl,
                            instructions = instructions,
                        )
                    }
                }
            }
        }
    }

}


@DevicePreviews
@ThemePreviews
@Composable
fun Guide(modifier: Modifier = Modifier) {
    // The preview has empty lists and no target, so it renders only the device-list branch with no
    // entries.
    UserGuidePage(
        onBack = {},
        navigateToWebView = {},
        productCategoryList = listOf(),
        productList = listOf(),
        qaUrl = ""
    )
}
