/*
 * Shows the online customer service screen. A route composable collects the view model's UI state,
 * starts one load, and hands the state to a stateless screen. That screen draws a top bar and
 * picks an error, loading or content view by the state's type. The content shows a tip, a QR code
 * image, an optional button that opens the group's switch link in another app, and the group's
 * overseasTime text. The link opens only when some activity can handle it; otherwise a long toast
 * is shown.
 */
package com.prirolin.peats.v2.feature.customerservice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peats.v2.feature.customerservice.R
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen

@Composable
internal fun OnlineServiceScreenRoute(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    viewModel: OnlineServiceViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen stops receiving state
    // updates while it is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The Unit key makes this run once when the route enters composition. Recomposition does not
    // repeat it, so the data is loaded only once per entry.
    LaunchedEffect(Unit) { viewModel.loadData() }
    OnlineServiceScreen(
        modifier = modifier,
        onBack = onBack,
        state = state,
    )
}

@Composable
private fun OnlineServiceScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    state: OnlineServiceUiState,
) {
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        PeatsTopAppBar(
            stringResource(R.string.v2_feature_customerservice_online_customer_service),
            onNavigationClick = onBack,
        )
        // Each state gets its own full-size view below the top bar.
        when (state) {
            is OnlineServiceUiState.Error -> ErrorLogScreen(  // 错误状态
                state.error,
                modifier = Modifier.fillMaxSize(),
            )

            is OnlineServiceUiState.Loading -> LoadingScreen(  // 加载状态
                modifier = Modifier.fillMaxSize(),
            )

            is OnlineServiceUiState.Success -> OnlineServiceContent(
                modifier = Modifier.fillMaxSize(),
                socialGroup = state.socialGroup,
            )
        }
    }
}

@Composable
private fun OnlineServiceContent(
    modifier: Modifier = Modifier,
    socialGroup: ServiceGroup,
) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.v2_feature_customerservice_contact_us_tips),
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 50.dp),
        )
        // The image takes half the column width and is forced square, then cropped to fill. A
        // 400dp-wide screen gives a 200 by 200dp image.
        DynamicAsyncImage(
            url = socialGroup.qrcodeLink,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 50.dp)
                .fillMaxWidth(0.5f)
                .aspectRatio(1f),
            scale = ContentScale.Crop,
        )

        // This inner column fills the space that is left and stacks its children at the bottom,
        // 50dp above the edge. The button and text therefore sit at the bottom of the screen,
        // apart from the image.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 50.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom,
        ) {
            // The button is hidden only when lang is exactly "zh_CN". The match is case-sensitive,
            // so "zh_cn" still shows the button.
            if (socialGroup.lang != "zh_CN" ) {
                PeatsButton(
                    text = stringResource(R.string.v2_feature_customerservice_online_customer_service),
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 10.dp),
                    onClick = { jumpTargetApp(socialGroup.switchLink, context = context) },
                )
            }
            Text(
                text = socialGroup.overseasTime,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Opens switchLink as an ACTION_VIEW intent. Starting an intent that no activity can handle throws
 * ActivityNotFoundException, so resolveActivity is checked first.
 */
private fun jumpTargetApp(switchLink: String, context: Context) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(switchLink)
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        // When nothing can handle the link, the toast tells the user that the app was not found.
        Toast.makeText(
            context,
            context.getString(R.string.v2_feature_customerservice_app_not_found),
            Toast.LENGTH_LONG,
        ).show()
    }
}

@DevicePreviews
@ThemePreviews
@Composable
private fun OnlineServiceContentPreview() {
    // Renders the content alone in the device and theme previews, with no view model or route
    // involved.
    OnlineServiceContent(
        socialGroup = ServiceGroup(0, "", "", "", "", "", "", "", "", "", "", "", ""),
    )
}
