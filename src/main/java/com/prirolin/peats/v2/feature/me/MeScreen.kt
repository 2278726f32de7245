/*
 * Shows the "Me" tab as a scrolling column: a title, a header card with the user's avatar and name
 * over a background image, and a list of navigation rows. MeScreenRoute reads user data from
 * MeViewModel and shows LoadingScreen until that data exists. It then passes the avatar URL, name
 * and guest flag to the stateless MeScreen, which only draws them and calls the navigation lambdas
 * it was given. The guest flag decides which taps open login and whether the personal-information
 * row appears.
 */
package com.prirolin.peats.v2.feature.me

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import com.prirolin.peatsaudio2.ui.LoadingScreen

/**
 * @Description 我的页面
 */
@Composable
fun MeScreenRoute(
    modifier: Modifier = Modifier,
    navigateToUserInfo: () -> Unit,
    navigateToSettings: () -> Unit,
    navigateToUserGuide: () -> Unit,
    navigateToAbout: () -> Unit,
    navigateToLogin: () -> Unit,
    model: MeViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so the flow is only collected while the screen is at least
    // started; each new emission recomposes the screen.
    val userData by model.userData.collectAsStateWithLifecycle()

    // A null value means the data has not arrived yet, so the elvis branch shows the loading
    // screen instead. Once the value is non-null, its three fields are read inside run and passed
    // on.
    userData?.run {
        MeScreen(
            modifier = modifier,
            userAvatarUrl = userAvatarUrl,
            userName = userName,
            guestLogin = isGuestLogin,
            navigateToUserInfo,
            navigateToSettings,
            navigateToUserGuide,
            navigateToAbout,
            navigateToLogin
        )
    } ?: LoadingScreen(modifier)
}

/**
 * Stateless layout that holds no data of its own: every value it shows comes from its parameters,
 * and every tap leaves through the navigation callbacks.
 */
@Composable
private fun MeScreen(
    modifier: Modifier = Modifier,
    userAvatarUrl: String,
    userName: String,
    guestLogin: Boolean,
    navigateToUserInfo: () -> Unit,
    navigateToSettings: () -> Unit,
    navigateToUserGuide: () -> Unit,
    navigateToAbout: () -> Unit,
    navigateToLogin: () -> Unit,
) {
    // The column scrolls vertically, so the header and all rows stay reachable when they are
    // taller than the screen.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.v2_feature_me_title),
            fontSize = 22.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The Box stacks the background image and the avatar column in the same area; the clip
        // rounds the corners of both layers at 16dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Decorative background with no content description; Crop scales it to cover the box
            // and cuts off any overflow.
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
                Spacer(modifier = Modifier.height(20.dp))
                // Coil loads the avatar from the URL. If loading fails, the app icon is drawn
                // instead, cropped into a 100dp circle.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = userAvatarUrl,
                        error = painterResource(R.drawable.app_icon_img)
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape)
                        .clickable {
                            // The avatar is always clickable, but only a guest is sent to login;
                            // for a signed-in user the tap does nothing.
                            if (guestLogin) navigateToLogin()
                        },
                    contentScale = ContentScale.Crop
                )
                // For a guest this text shows a sign-in prompt and is clickable; for a signed-in
                // user it shows the name, clicking is disabled, and a long name is cut to one line
                // with an ellipsis.
                Text(
                    modifier = Modifier
                        .padding(16.dp)
                        .clickable(enabled = guestLogin) {
                            navigateToLogin()
                        },
                    text = if (guestLogin) stringResource(id = R.string.v2_feature_me_click_sign_in) else userName,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Personal information only makes sense for a signed-in user. The row and its spacer sit
        // in the same block, so a guest sees three rows with even 10dp gaps rather than a double
        // gap.
        if (!guestLogin) {
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                stringResource(id = R.string.v2_feature_me_personal_information),
                onClick = navigateToUserInfo
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        // The user guide, about and settings rows appear in every state, each 70dp tall.
        FeatureHorizontalItem(
            modifier = Modifier.height(70.dp),
            stringResource(id = R.string.v2_feature_me_user_guide),
            onClick = navigateToUserGuide
        )
        Spacer(modifier = Modifier.height(10.dp))
        FeatureHorizontalItem(
            modifier = Modifier.height(70.dp),
            stringResource(id = R.string.v2_feature_me_concerning),
            onClick = navigateToAbout
        )
        Spacer(modifier = Modifier.height(10.dp))
        FeatureHorizontalItem(
            modifier = Modifier.height(70.dp),
            stringResource(id = R.string.v2_feature_me_set_up),
            onClick = navigateToSettings
        )
        // Extra space at the bottom keeps the last row clear of the scroll end.
        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * Preview of the signed-in layout with a fixed name and no-op callbacks; the avatar falls back to
 * the error icon if the image does not load.
 */
@ThemePreviews
@Composable
private fun MeScreenPreview() {
    MeScreen(
        modifier = Modifier,
        userAvatarUrl = "",
        userName = "Peats",
        guestLogin = false,
        navigateToUserInfo = {},
        navigateToSettings = {},
        navigateToUserGuide = {},
        navigateToAbout = {},
        navigateToLogin = {}
    )
}
