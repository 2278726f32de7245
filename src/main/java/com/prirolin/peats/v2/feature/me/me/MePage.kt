/*
 * Renders the profile screen: a centred title, then a banner with the user's avatar and name, then
 * four tappable rows that each call one of the navigation callbacks passed in. Profile data comes
 * from MeViewModel through produceState, so each value starts as null and fills in after the first
 * emission of its flow. Navigation stays outside the page: the rows and the avatar only invoke
 * lambdas, which lets the preview at the end render the page with empty callbacks.
 */
package com.prirolin.peats.v2.feature.me.me

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.feature.me.MeViewModel
import com.prirolin.peats.v2.feature.me.R
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import kotlinx.coroutines.flow.firstOrNull

@Composable
fun MePage(
    modifier: Modifier = Modifier,
    index: Int,
    navMessage: () -> Unit,
    navSet: () -> Unit,
    navGuide: () -> Unit,
    navVersions: () -> Unit,
    navigateToLogin: () -> Unit,
    navOnlineCustomService: (Context, UserData) -> Unit,
    model: MeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Each produceState collects only the first value of its flow via firstOrNull, so later
    // emissions are not shown unless the state restarts. The key is model, so a new ViewModel
    // instance restarts collection. A flow that completes without emitting leaves the value null.
    val userData by produceState<UserData?>(initialValue = null, key1 = model, producer = { value = model.userDataFlow.firstOrNull() })
    val userName by produceState<String?>(initialValue = null, key1 = model, producer = { value = model.userNameFlow.firstOrNull() })
    val avatarUrl by produceState<String?>(initialValue = null, key1 = model, producer = { value = model.setUserAvatarUrl.firstOrNull() })

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Modifier.align(Alignment.Center) overrides the Box's TopStart alignment for this
            // text, so the title is centred across the full width.
            Text(
                text = stringResource(id = R.string.v2_feature_me_title),
                modifier = Modifier.align(Alignment.Center),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // Padding is applied before clip, so 50dp of the 230dp height is outer spacing. The 16dp
        // rounded corners apply to the remaining 180dp area that holds the background image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(230.dp)
                .padding(top = 20.dp, bottom = 30.dp)
                .clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.app_icon_mebag),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // While the avatar URL is null, an empty box with the same size and top padding
                // holds the space, so the name below does not jump when the image appears. This
                // box has no click handler, so the login redirect can only be triggered once a URL
                // has arrived.
                if (avatarUrl == null) {
                    Box(
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .size(100.dp)
                    )
                } else {
                    // Coil loads the URL asynchronously and shows app_icon_img if the load fails.
                    Image(painter = rememberAsyncImagePainter(model = avatarUrl, error = painterResource(id = R.drawable.app_icon_img)),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .size(100.dp)
                            .clip(CircleShape)
                            .clickable {
                                // The tap is handed to the ViewModel together with
                                // navigateToLogin, and the ViewModel decides whether that callback
                                // runs.
                                model.handleGuestLoginRedirect(navigateToLogin)
                            },
                        contentScale = ContentScale.Crop
                    )
                }
                Text(
                    text = userName ?: "",
                    modifier = Modifier.padding(top = 10.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // Each row is 70dp tall with a 10dp spacer after it. This personal-information row is
        // wired to navMessage.
        FeatureHorizontalItem(modifier = Modifier.height(70.dp),
            title = stringResource(id = R.string.v2_feature_me_personal_information),
            onClick = navMessage)

        Spacer(Modifier.height(10.dp))

        FeatureHorizontalItem(modifier = Modifier.height(70.dp),
            title = stringResource(id = R.string.v2_feature_me_user_guide),
            onClick = navGuide)
        Spacer(Modifier.height(10.dp))
        FeatureHorizontalItem(modifier = Modifier.height(70.dp),
            title = stringResource(id = R.string.v2_feature_me_concerning),
            onClick = navVersions)
        Spacer(Modifier.height(10.dp))

        FeatureHorizontalItem(modifier = Modifier.height(70.dp),
            title = stringResource(id = R.string.v2_feature_me_set_up),
            onClick = navSet)

        Spacer(Modifier.height(10.dp))
    }
}


@DevicePreviews
@ThemePreviews
@Composable
fun Me(
    modifier: Modifier = Modifier
) {
    // Supplies index 0 and no-op callbacks so the page can render without a navigation host. The
    // model parameter keeps its hiltViewModel default.
    MePage(
        modifier = modifier,
        index = 0,
        navMessage = {},
        navSet = {},
        navGuide = {},
        navVersions = {},
        navigateToLogin = {},
        navOnlineCustomService = { _, _ -> }
    )
}
